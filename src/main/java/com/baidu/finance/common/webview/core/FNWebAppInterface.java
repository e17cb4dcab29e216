/*
 * Object exposed to page JavaScript that links H5 pages to native plugins. Creating it registers a
 * PDF plugin under "JS_PDF_PLUGIN" on the owning activity, and setPdfStream later forwards PDF
 * bytes from the page to that plugin. The static callbackToH5 goes the other way: it turns a
 * CallBackInfo into a JavaScript callback call, syncs cookies in both directions through the
 * cookie plugin, and loads that call in the activity's WebView on the main thread.
 */
package com.baidu.finance.common.webview.core;

import android.support.annotation.NonNull;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.baidu.finance.common.webview.WebActivity;
import com.baidu.finance.common.webview.bridge.JsObj;
import com.baidu.finance.common.webview.common.WebHelper;
import com.baidu.finance.common.webview.jsinterface.PdfPlugin;
import com.baidu.finance.common.webview.plugin.CookiePlugin;
import com.baidu.finance.common.webview.plugin.core.PluginEntry;

import gpt.KeyboardUtils;

/**
 * Description: js和本地通讯的桥梁
 */

public class FNWebAppInterface {


    private WebActivity mActivity;

    /**
     * Adding the plugin here requires that the activity's plugin manager already exists, meaning
     * after onCreate; otherwise addPlugin does nothing and setPdfStream finds no plugin.
     */
    public FNWebAppInterface(WebActivity activity) {
        this.mActivity = activity;
        //初始化js插件
        initJsPlugin(activity);
    }

    private void initJsPlugin(WebActivity activity) {
        //pdf展示
        activity.addPlugin(new PluginEntry("JS_PDF_PLUGIN", new PdfPlugin(activity)));
    }

    //供 H5 调用，传入pdf数据
    @JavascriptInterface
    public void setPdfStream(byte[] pdfByteArray, String pdfName, final String url) {
        // Methods marked @JavascriptInterface are run by the WebView on a background thread, not
        // the main thread. If the plugin is missing, the data is dropped.
        PdfPlugin plugin = (PdfPlugin) this.mActivity.getPlugin("JS_PDF_PLUGIN");
        if (plugin != null) {
            plugin.setPdfStream(pdfByteArray, pdfName, url);
        }
    }

    /**
     * The defaults are errNo 0, errMsg "fail" and empty data, so callers set only the fields they
     * need. callbackName has no default and must be set before callbackToH5.
     */
    public static class CallBackInfo {
        // code码
        public int errNo = 0;
        //错误信息
        public String errMsg = "fail";
        //返回数据
        public String data = "";
        //回调方法名字
        @NonNull
        public String callbackName;

    }

    /**
     * 调用js中插件回调函数
     *
     * @param activity 当前Activity实例
     * @param info     返回数据
     */
    public static void callbackToH5(@NonNull final WebActivity activity, @NonNull final CallBackInfo info) {
        // The @NonNull annotations are not enforced at runtime, so null inputs and a missing
        // WebView are checked here.
        if (activity == null || activity.getWebView() == null || info == null) {
            return;
        }

        final WebView webView = activity.getWebView();
        // The call string is built on the caller's thread, so info is read once before any thread
        // switch.
        final String url = WebHelper.buildCallbackFunc(info.callbackName, new JsObj(info.errNo, info.errMsg, info.data));
        // A WebView may only be used on the main thread. Off the main thread the same steps are
        // posted to the view's message queue. Cookies are first read back from the current page,
        // then written for it, before the callback runs.
        if (KeyboardUtils.isMainThread()) {
            CookiePlugin cookiePlugin = (CookiePlugin) activity.getPlugin("COOKIE_PLUGIN");
            if (cookiePlugin != null) {
                cookiePlugin.syncCookieFromH5(webView.getUrl());
                cookiePlugin.setCookiesForH5(webView.getUrl());
            }
            webView.loadUrl(url);
        } else {
            webView.post(() -> {
                CookiePlugin cookiePlugin = (CookiePlugin) activity.getPlugin("COOKIE_PLUGIN");
                if (cookiePlugin != null) {
                    cookiePlugin.syncCookieFromH5(webView.getUrl());
                    cookiePlugin.setCookiesForH5(webView.getUrl());
                }
                webView.loadUrl(url);
            });
        }
    }
}
