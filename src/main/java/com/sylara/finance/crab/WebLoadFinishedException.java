/*
 * Carries a cause in a CrabException subtype named for a finished load.
 */
package com.sylara.finance.crab;

/**
 * WebView 加载完成
 */
public class WebLoadFinishedException extends CrabException {

    public WebLoadFinishedException(Throwable cause) {
        super(cause);
    }
}
