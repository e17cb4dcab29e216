package com.baidu.finance.common.webview.bridge;

/**
 * H5和native交互key
 */
public class JsMessage {
    //Native call js 的错误码
    public static final String ERROR_NO = "errorNo";
    //Native call js 的错误信息
    public static final String ERROR_MSG = "errorMsg";
    //Native call js 的返回数据
    public static final String DATA = "data";
    //js call native 的方法名
    public static final String METHOD = "method";
    //js call native 调用的参数
    public static final String ARGS = "args";
    //js call native 调用的回调
    public static final String CALLBACK_NAME = "callbackName";
}
