/*
 * Wraps a cause as an unknown-category failure and declares integer codes 1 through 8 that name
 * WebView and cookie failure points. The codes are plain static constants and are not held by the
 * exception itself.
 */
package com.sylara.finance.crab;

public class UnknownException extends CrabException {
    /**
     * JavaScrip调用back的webview阻断异常
     */
    public static final int BACK_ERROR = 1;
    /**
     * webview的url为空阻断
     */
    public static final int URL_NULL_ERROR = 2;
    /**
     * 对象的load阻断
     */
    public static final int URL_LOAD_ERROR = 3;
    /**
     * 对象webview的destory后的load阻断
     */
    public static final int WEBVIEW_DESTROY_ERROR = 4;
    /**
     * 设置cookie异常
     */
    public static final int SET_COOKIE_ERROR = 5;

    /**
     * 获取webview的intent
     */
    public static final int WEBVIEW_GETINTENT = 6;
    /**
     * 获取webview的UA异常
     */
    public static final int WEBVIEW_UA_ERROR = 7;

    /**
     * 同步cookie异常
     */
    public static final int SYNC_COOKIE_ERROR = 8;


    /**
     * The constructor takes no code, so none of the constants above is attached to an instance.
     */
    public UnknownException(Throwable cause) {
        super(cause);
    }
}
