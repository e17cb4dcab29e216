/*
 * Unchecked exception that wraps a cause, so callers need not declare it.
 */
package com.sylara.finance.pandora.reflect;

/**
 * 
 * reflect exception
 * 
 */
public class ReflectException extends RuntimeException {
    private static final long serialVersionUID = 663038727503637969L;

	public ReflectException(Throwable cause) {
		super(cause);
	}
}
