/*
 * Subclass of CrabException that only wraps the cause it is given.
 */
package com.baidu.finance.crab;

/**
 * WebView H5 页面错误的异常
 */
public class WebH5ErrorException extends CrabException {

    public WebH5ErrorException(Throwable ex) {
        super(ex);
    }
}
