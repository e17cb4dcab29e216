/*
 * Builds the javascript: URLs that deliver bridge replies to a page, and classifies URLs as error
 * or blank pages by simple string tests.
 */
package com.sylara.finance.common.webview.common;

import android.text.TextUtils;

import com.sylara.finance.common.webview.bridge.JsDevice;
import com.sylara.finance.common.webview.bridge.JsObj;
import com.google.gson.Gson;

import home.cards.AppLog;

public class WebHelper {

    private static final String JS_FUN_PREFIX = "javascript:";
    private static final String JS_LEFT_BRACKET = "(";
    private static final String JS_RIGHT_BRACKET = ")";

    /**
     * 组装 JS 回调
     *
     * @param callbackFunc JS 回调方法名
     * @param jsObj        回调数据
     * @return 组装后 JS 回调字符串
     */
    public static String buildCallbackFunc(String callbackFunc, JsObj jsObj) {
        // The result has the form javascript:name(json). Example: name onDone with JsObj(0, "ok",
        // "x") gives javascript:onDone({"errorNo":0,"errorMsg":"ok","data":"x"}); Gson leaves out
        // null fields by default. An empty name or a serialization failure returns an empty
        // string.
        if (TextUtils.isEmpty(callbackFunc)) {
            return "";
        }
        try {
            Gson gson = new Gson();
            return new StringBuilder().append(JS_FUN_PREFIX)
                    .append(callbackFunc)
                    .append(JS_LEFT_BRACKET)
                    .append(gson.toJson(jsObj))
                    .append(JS_RIGHT_BRACKET)
                    .toString();
        } catch (Exception e) {
            AppLog.logException(e);
            return "";
        }
    }

    /**
     * Same format as the JsObj overload, with the DeviceInfo object nested under data; errors are
     * logged and give an empty string.
     */
    public static String buildCallbackFunc(String callbackFunc, JsDevice jsObj) {
        try {
            Gson gson = new Gson();
            return new StringBuilder().append(JS_FUN_PREFIX)
                    .append(callbackFunc)
                    .append(JS_LEFT_BRACKET)
                    .append(gson.toJson(jsObj))
                    .append(JS_RIGHT_BRACKET)
                    .toString();
        } catch (Exception e) {
            AppLog.logException(e);
            return "";
        }
    }

    /**
     * 链接中包含 #error 即为错误页面
     * url 为空时，认为是错误页面
     *
     * @param url 链接
     * @return 是否含有错误链接标识
     */
    public static boolean isContainsH5ErrorPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        // A plain substring test: the marker counts anywhere in the URL, so a fragment such as
        // #errorPage also matches.
        return url.contains(WebConst.H5_ERROR_TAG);
    }

    /**
     * 判断是否为错误页面或空白页
     * url 为空时，不认为是错误页面
     *
     * @param url 链接
     * @return 是否含有错误链接标识或者链接是 about:blank
     */
    public static boolean isContainsAllErrorPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // about:blank must match the whole URL; a URL that merely contains it counts only through
        // the error marker.
        return url.contains(WebConst.H5_ERROR_TAG) || url.equals("about:blank");
    }
}
