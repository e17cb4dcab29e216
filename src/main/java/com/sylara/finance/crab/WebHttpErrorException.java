/*
 * HTTP-level web failure subtype that just forwards its cause to CrabException.
 */
package com.sylara.finance.crab;

/**
 * web端http错误
 */
public class WebHttpErrorException extends CrabException {

    public WebHttpErrorException(Throwable cause) {
        super(cause);
    }
}
