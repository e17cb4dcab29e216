/*
 * SSL web failure subtype that stores nothing beyond the wrapped cause.
 */
package com.sylara.finance.crab;

/**
 * web端ssl错误
 */
public class WebSslErrorException extends CrabException {

    public WebSslErrorException(Throwable cause) {
        super(cause);
    }
}
