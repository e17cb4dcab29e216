/*
 * Kept apart from WebRenderException; both extend CrabException directly and hold a cause.
 */
package com.sylara.finance.crab;

/**
 * WebView弹窗渲染异常
 */
public class WebDialogRenderException extends CrabException {

    public WebDialogRenderException(Throwable cause) {
        super(cause);
    }
}
