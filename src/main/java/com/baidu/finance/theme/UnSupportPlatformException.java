/*
 * Checked exception with the four standard Exception constructors, each passing its message and
 * cause unchanged to the superclass.
 */
package com.baidu.finance.theme;

public class UnSupportPlatformException extends Exception {
	public UnSupportPlatformException() {
		super();
	}

	public UnSupportPlatformException(String message) {
		super(message);
	}

	public UnSupportPlatformException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnSupportPlatformException(Throwable cause) {
		super(cause);
	}
}
