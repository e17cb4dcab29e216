/*
 * Exposes methods to page JavaScript through @JavascriptInterface and routes each call to the
 * hosting WebActivity, its plugins, a single session storage, or an optional callback. The
 * constructor registers the PDF plugin on the activity so that setPdfStream can later find it
 * under the same key. Bridge calls arrive off the main thread, so anything that touches pages or
 * the callback's UI is posted with runOnUiThread. Most activity-bound methods do nothing when the
 * context is not a WebActivity.
 */
package com.sylara.finance.common.webview.core;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.sylara.finance.common.webview.WebActivity;
import com.sylara.finance.common.webview.jsinterface.PdfPlugin;
import com.sylara.finance.common.webview.jsinterface.SessionStorage;
import com.sylara.finance.common.webview.plugin.TimeoutPlugin;
import com.sylara.finance.common.webview.plugin.core.PluginEntry;
import com.sylara.finance.common.webview.util.WebUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import home.cards.ResourceCache;
import home.cards.Throttle;

public class FNWebAppInterface {

    public interface OnJsInterfaceCallback{
        void dialogLink(String url);
        void dialogClose();
        void renderFinished();
    }

    private Context mContext;
    private FNWebView mWebView;
    private OnJsInterfaceCallback mCallback;

    /**
     * Package-private form with no callback: dialogLink and dialogClose become no-ops and
     * renderFinished is never forwarded.
     */
    FNWebAppInterface(Context context, FNWebView webView) {
        this(context, webView, null);
    }

    public FNWebAppInterface(Context context, FNWebView webView, OnJsInterfaceCallback callback) {
        this.mContext = context;
        this.mWebView = webView;
        this.mCallback = callback;
        initJsPlugin();
    }

    private void initJsPlugin() {
        if (mContext instanceof WebActivity) {
            WebActivity webActivity = (WebActivity) mContext;
            // The key must match the one setPdfStream looks up, or PDF data from the page has
            // nowhere to go.
            webActivity.addPlugin(new PluginEntry("JS_PDF_PLUGIN", new PdfPlugin(webActivity)));
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void setPdfStream(byte[] buffer, String path, String pdfViewMode) {
        if (mContext instanceof WebActivity) {
            // The cast relies on this key holding the PdfPlugin registered in initJsPlugin.
            PdfPlugin pdfPlugin = (PdfPlugin)((WebActivity) mContext).getPlugin("JS_PDF_PLUGIN");
            if (pdfPlugin != null) {
                pdfPlugin.setPdfStream(buffer, path, pdfViewMode);
            }
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void putStorage(String key, String value) {
        // SessionStorage.INSTANCE is a single static instance, so values put here are visible to
        // getStorage from any interface instance.
        SessionStorage.INSTANCE.put(key, value);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public String getStorage(String key) {
        return SessionStorage.INSTANCE.get(key);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void removeStorage(String key) {
        SessionStorage.INSTANCE.remove(key);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void openWebView(final String url) {
        if (mContext instanceof WebActivity) {
            // A rate-limited call is dropped silently before any page is created.
            if (Throttle.isRateLimited()) {
                return;
            }
            final WebActivity webActivity = (WebActivity) mContext;
            // Only the web view of the activity's current page may open a new page; calls from any
            // other web view are ignored by reference comparison.
            if (webActivity.getWebPage() != null && webActivity.getWebPage().getWebView() == mWebView ) {
                webActivity.runOnUiThread(() -> {
                    // Any pending timeout on the current page is cancelled before the new page is
                    // pushed.
                    TimeoutPlugin timeoutPlugin = (TimeoutPlugin) webActivity.getPlugin("TIMEOUT_PLUGIN");
                    if (timeoutPlugin != null) {
                        timeoutPlugin.cancel();
                    }
                    webActivity.addWebPage(url, false, true);
                });
            }
        }
    }

    @JavascriptInterface
    public void historyGo(final int depth) {
        if (mContext instanceof WebActivity) {
            final WebActivity webActivity = (WebActivity) mContext;
            // The depth is passed through unchanged, for example -1 from historyBack.
            webActivity.runOnUiThread(() -> webActivity.go(depth));
        }
    }

    @JavascriptInterface
    public void historyBack() {
        historyGo(-1);
    }

    @JavascriptInterface
    public void dialogLink(String url) {
        if (mCallback != null) {
            mCallback.dialogLink(url);
        }
    }

    @JavascriptInterface
    public void dialogClose() {
        if (mCallback != null) {
            mCallback.dialogClose();
        }
    }

    /**
     * 渲染完成
     */
    @JavascriptInterface
    public void setRenderFinished(){
        if (mContext instanceof WebActivity) {
            WebActivity webActivity = (WebActivity) mContext;
            if (webActivity.getWebPage() != null) {
                webActivity.getWebPage().setRenderFinished();
            }
        }
        // The callback needs an Activity to post onto the UI thread; with a plain Context it is
        // skipped even when set.
        if (mCallback != null && mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(() -> mCallback.renderFinished());
        }
    }

    @JavascriptInterface
    public boolean offlineEnable() {
        // True only while local files are ready and local hosts are not yet ready.
        return ResourceCache.localFilesReady && !ResourceCache.localHostsReady;
    }

    @JavascriptInterface
    public void setFloatingLayer(boolean isFloatingShown) {
        // The flag is static, so the last call from any web view wins.
        WebUtils.floatingShown = isFloatingShown;
    }

    /**
     * Not exposed to JavaScript; a new Gson is built per call, and malformed JSON throws
     * JsonSyntaxException to the caller.
     */
    public <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
        return new Gson().fromJson(json, classOfT);
    }
}
