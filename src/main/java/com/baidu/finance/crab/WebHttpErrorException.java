/*
 * Subclass of CrabException whose one constructor passes its cause upward.
 */
package com.baidu.finance.crab;

/**
 * WebView http错误的异常
 */
public class WebHttpErrorException extends CrabException {

    public WebHttpErrorException(Throwable ex) {
        super(ex);
    }
}
