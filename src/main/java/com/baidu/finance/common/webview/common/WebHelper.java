/*
 * Builds "javascript:" URLs that call a page callback with a Gson-serialized object, and detects
 * the H5 error marker in a URL. For example, callback "cb" with JsDevice(0, "ok", null) gives
 * javascript:cb({"errorNo":0,"errorMsg":"ok"}), since Gson omits null fields by default.
 */
package com.baidu.finance.common.webview.common;

import android.text.TextUtils;

import com.baidu.finance.common.webview.bridge.JsDevice;
import com.baidu.finance.common.webview.bridge.JsObj;
import com.google.gson.Gson;

import gpt.ErrorLogger;

/**
 * webHelper
 */
public class WebHelper {

    public final static String JS_FUN_PREFIX = "javascript:";
    public final static String JS_LEFT_BRACKET = "(";
    public final static String JS_RIGHT_BRACKET = ")";


    public static String buildCallbackFunc(String callbackName, JsObj jsObj) {

        // An empty callback name gives an empty string, and so does any serialization error caught
        // below.
        if (TextUtils.isEmpty(callbackName)) {
            return "";
        }

        try {
            StringBuilder builder = new StringBuilder();

            String objStr = new Gson().toJson(jsObj);

            builder.append(JS_FUN_PREFIX).append(callbackName).append(JS_LEFT_BRACKET).append(objStr).append(JS_RIGHT_BRACKET);
            return builder.toString();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return "";

    }

    /**
     * Unlike the JsObj overload, this one does not check the callback name, so a null name
     * produces "javascript:null(...)".
     */
    public static String buildCallbackFunc(String callbackName, JsDevice jsDevice) {
        try {
            StringBuilder builder = new StringBuilder();
            String objStr = new Gson().toJson(jsDevice);
            builder.append(JS_FUN_PREFIX).append(callbackName).append(JS_LEFT_BRACKET).append(objStr).append(JS_RIGHT_BRACKET);
            return builder.toString();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return "";
    }

    public static boolean isContainsH5ErrorPage(String url){
        if (TextUtils.isEmpty(url)){
            return false;
        }
        // Any occurrence of "#error" counts, not only a trailing fragment.
        return url.contains(WebConst.H5_ERROR_TAG);
    }
}
