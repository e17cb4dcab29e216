/*
 * Wraps a cause so H5 errors get their own catch type.
 */
package com.sylara.finance.crab;

/**
 * H5错误
 */
public class WebH5ErrorException extends CrabException {

    public WebH5ErrorException(Throwable cause) {
        super(cause);
    }
}
