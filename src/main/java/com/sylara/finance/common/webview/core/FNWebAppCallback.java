/*
 * Delivers a bridge reply to the page: it wraps the callback info in a JsObj, turns it into a
 * javascript: URL via WebHelper, and loads that URL into the activity's WebView. Before loading,
 * the cookie plugin's two sync calls run when that plugin is present. When called off the main
 * thread, the work is moved to the WebView's thread.
 */
package com.sylara.finance.common.webview.core;

import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.sylara.finance.common.webview.WebActivity;
import com.sylara.finance.common.webview.bridge.JsObj;
import com.sylara.finance.common.webview.common.WebHelper;
import com.sylara.finance.common.webview.plugin.CookiePlugin;
import com.sylara.finance.pandora.utils.app.AppUtils;

import home.cards.AppLog;

/**
 * <p> Java 与 JavaScript 通信类 </p>
 * <p>
 * 本类与 {@link com.sylara.finance.common.webview.bridge.JsBridge} 相对，{@link com.sylara.finance.common.webview.bridge.JsBridge} 只负责
 * JavaScript-->Java 的通信，本类负责 Java-->JavaScript 的通信。
 */
public class FNWebAppCallback {

    /**
     * 尝试调用 H5 回调方法
     *
     * @param activity 界面
     * @param jsCb     回调对象
     */
    public static void callbackToH5(@NonNull WebActivity activity, @NonNull FNWebCallbackInfo jsCb) {
        // The @NonNull annotations are not enforced at runtime, so null inputs are still checked
        // and end the call silently.
        if (activity == null || activity.getWebPage() == null || activity.getWebPage().getWebView() == null) {
            return;
        }
        if (jsCb == null) {
            return;
        }

        final WebView webView = activity.getWebPage().getWebView();
        // The script is built on the calling thread; only the cookie sync and loadUrl touch the
        // WebView and so run on its thread.
        final String callbackScript = WebHelper.buildCallbackFunc(jsCb.getCallbackName(), new JsObj(jsCb.getErrNo(), jsCb.getErrMsg(), jsCb.getData()));

        if (AppUtils.isMainThread()) {
            CookiePlugin cp = (CookiePlugin) activity.getPlugin("COOKIE_PLUGIN");
            if (cp != null) {
                AppLog.appendToFile("sync jsbridge callback");
                cp.syncCookieFromH5(webView.getUrl(), webView);
                cp.setCookiesForH5(webView.getUrl(), webView);
            }
            webView.loadUrl(callbackScript);
        } else {
            // 非主线程时切换到 WebView 所在线程执行
            webView.post(() -> {
                CookiePlugin cp = (CookiePlugin) activity.getPlugin("COOKIE_PLUGIN");
                if (cp != null) {
                    AppLog.appendToFile("sync jsbridge callback");
                    cp.syncCookieFromH5(webView.getUrl(), webView);
                    cp.setCookiesForH5(webView.getUrl(), webView);
                }
                webView.loadUrl(callbackScript);
            });
        }
    }
}
