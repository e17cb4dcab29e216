/*
 * Subclass of CrabException that only wraps the cause it is given.
 */
package com.baidu.finance.crab;

public class SafeCardUploadException extends CrabException {

    public SafeCardUploadException(Throwable ex) {
        super(ex);
    }
}
