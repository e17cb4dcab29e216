/*
 * Timeout web failure subtype with a single cause-forwarding constructor.
 */
package com.sylara.finance.crab;

/**
 * web端timeout错误
 */
public class WebTimeoutException extends CrabException {

    public WebTimeoutException(Throwable cause) {
        super(cause);
    }
}
