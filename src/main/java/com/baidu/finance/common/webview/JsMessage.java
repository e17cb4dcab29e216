/*
 * Key names for the JSON that pages send: the method, its arguments and the callback name. Also
 * key names for the reply fields: error number, message and data.
 */
package com.baidu.finance.common.webview;

public class JsMessage {
    public static final String METHOD = "method";
    public static final String ARGS = "args";
    public static final String CALLBACK_NAME = "callbackName";

    // callback
    public static final String ERROR_NO = "errorNo";
    public static final String ERROR_MSG = "errorMsg";
    public static final String DATA = "data";
}
