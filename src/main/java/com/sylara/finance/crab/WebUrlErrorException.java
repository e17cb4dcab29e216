/*
 * URL failure subtype with one constructor that forwards the cause.
 */
package com.sylara.finance.crab;

/**
 * 无效URL
 */
public class WebUrlErrorException extends CrabException {

    public WebUrlErrorException(Throwable cause) {
        super(cause);
    }
}
