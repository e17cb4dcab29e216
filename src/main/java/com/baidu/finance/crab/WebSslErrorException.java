/*
 * Subclass of CrabException whose constructor only hands its cause to super.
 */
package com.baidu.finance.crab;

/**
 * WebView ssl发生错误的异常
 */
public class WebSslErrorException extends CrabException {

    
    public WebSslErrorException(Throwable ex) {
        super(ex);
    }


}
