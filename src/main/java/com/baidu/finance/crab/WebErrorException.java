/*
 * Subclass of CrabException whose constructor only hands its cause to super.
 */
package com.baidu.finance.crab;

/**
 * WebView 其它发生错误的异常
 */
public class WebErrorException extends CrabException {

    public WebErrorException(Throwable ex) {
        super(ex);
    }
}
