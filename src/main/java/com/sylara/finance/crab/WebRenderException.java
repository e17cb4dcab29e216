/*
 * Render failure subtype; WebDialogRenderException does not extend it.
 */
package com.sylara.finance.crab;

/**
 * WebView渲染异常
 */
public class WebRenderException extends CrabException {

    public WebRenderException(Throwable cause) {
        super(cause);
    }
}
