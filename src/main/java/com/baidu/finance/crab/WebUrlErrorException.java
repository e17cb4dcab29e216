/*
 * Subclass of CrabException whose one constructor passes its cause upward.
 */
package com.baidu.finance.crab;

/**
 * WebView 加载url发生错误的异常
 */
public class WebUrlErrorException extends CrabException {

    
    public WebUrlErrorException(Throwable ex) {
        super(ex);
    }
}
