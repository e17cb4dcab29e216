/*
 * Generic reply sent back to a page after a bridge call: an error number, a message and a string
 * payload, turned into JSON by WebHelper.buildCallbackFunc.
 */
package com.sylara.finance.common.webview.bridge;

/**
 * 通过 JsBridge 调用 Java 后返回的数据
 */
public class JsObj {

    public int errorNo;
    public String errorMsg;
    public String data;

    private JsObj() {
    }

    public JsObj(int errorNo, String errorMsg, String data) {
        this.errorNo = errorNo;
        this.errorMsg = errorMsg;
        this.data = data;
    }

}
