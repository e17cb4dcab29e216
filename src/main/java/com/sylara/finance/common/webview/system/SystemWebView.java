/*
 * WebView subclass that applies a fixed settings profile when it is constructed and reports
 * vertical scroll offsets to an optional listener. Each constructor calls init, which first
 * configures WebSettings and then view attributes. The settings enable JavaScript, DOM storage,
 * the database and geolocation under app-private directories, an app cache, and zoom without
 * on-screen controls. They also turn off file access and set a mixed-content policy chosen by
 * AppFlags.devServer. The attribute step hides scrollbars, clears the in-memory cache and removes
 * three named JavaScript interfaces. Scroll changes are passed on after the superclass has handled
 * them.
 */
package com.sylara.finance.common.webview.system;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sylara.finance.app.common.AppFlags;

public class SystemWebView extends WebView {

    /**
     * constructor
     */
    public SystemWebView(Context context) {
        super(context);
        init();
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SystemWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initSettings();
        initAttrs();
    }

    private void initSettings() {
        WebSettings settings = getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        settings.setDatabaseEnabled(true);
        // The private "database" directory is also used for the geolocation database path below;
        // dir is then reassigned to the private "cache" directory for the app cache.
        String dir = getContext().getApplicationContext()
                .getDir("database",
                        Context.MODE_PRIVATE).getPath();

        settings.setDatabasePath(dir);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(dir);
        dir = getContext().getApplicationContext()
                .getDir("cache",
                        Context.MODE_PRIVATE).getPath();

        // 8 * 1024 * 1024 = 8,388,608 bytes, an 8 MB cap on the app cache.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        //设置缓存路径
        settings.setAppCachePath(dir);
        //设置缓存可用
        settings.setAppCacheEnabled(true);
        //缩放相关
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            settings.setDisplayZoomControls(false);
        }
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setNeedInitialFocus(false);
        settings.setLoadWithOverviewMode(true);
        //禁止file协议使用
        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        //允许使用缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 混合内容策略
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // When devServer is true, mixed HTTP content on HTTPS pages is never allowed;
            // otherwise it is always allowed.
            if (AppFlags.devServer) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            } else {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void initAttrs() {
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        // Passing false clears only the in-memory cache and leaves the disk cache files in place.
        clearCache(false);
        //移除特定Js方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Removes any interfaces registered under these names, so page scripts cannot call
            // them.
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
    }

    /**
     * Optional; while it is null, scroll events are not forwarded.
     */
    private OnWebScrollListener mOnWebScrollListener;

    public interface OnWebScrollListener {

        void onScroll(int currentY);

    }

    public void setWebScrollListener(OnWebScrollListener listener) {
        this.mOnWebScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only t, the new vertical scroll origin, is forwarded; horizontal offsets and the old
        // values are dropped.
        if (mOnWebScrollListener != null) {
            mOnWebScrollListener.onScroll(t);
        }
    }
}
