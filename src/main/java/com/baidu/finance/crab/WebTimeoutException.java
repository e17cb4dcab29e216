/*
 * Subclass of CrabException that only wraps the cause it is given.
 */
package com.baidu.finance.crab;

/**
 * WebView 超时异常
 */
public class WebTimeoutException extends CrabException {

    
    public WebTimeoutException(Throwable ex) {
        super(ex);
    }
}
