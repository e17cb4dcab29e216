/*
 * Hosts a stack of FNWebPage views inside one container, acting as in-app page navigation. Each
 * addWebPage builds a page, moves cookies from the previous page to the new one, and loads the URL
 * (PDFs through a bundled asset viewer). It may record the URL in FNWebHistory, then pushes the
 * page onto the container and makes it current. go reloads, lets the current WebView step back
 * within itself, pops pages from the container and history, or finishes the activity when history
 * can't go back. Lifecycle callbacks, main-thread EventBus events and permission results go only
 * to the current page; plugins are registered in initPlugin, and history is created in
 * afterInitPlugin.
 */
package com.sylara.finance.common.webview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.app.common.DomainConfig;
import com.sylara.finance.app.component.web.MessageEvent;
import com.sylara.finance.common.webview.core.FNWebActivity;
import com.sylara.finance.common.webview.core.FNWebContainer;
import com.sylara.finance.common.webview.core.FNWebHistory;
import com.sylara.finance.common.webview.core.FNWebPage;
import com.sylara.finance.common.webview.jsinterface.SessionStorage;
import com.sylara.finance.common.webview.plugin.CookiePlugin;
import com.sylara.finance.common.webview.plugin.FileChoosePlugin;
import com.sylara.finance.common.webview.plugin.NetworkDetectionPlugin;
import com.sylara.finance.common.webview.plugin.TimeoutPlugin;
import com.sylara.finance.common.webview.plugin.core.PluginEntry;
import com.sylara.finance.routerex.annotation.Router;

import home.cards.ToastUtils;
import home.cards.AppLog;
import home.cards.FileUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * android下webview widget框架浏览页面
 */

@Router
public class WebActivity extends FNWebActivity {

    /**
     * Children are the page stack, with the oldest at index 0 and the visible page last.
     */
    private FNWebContainer mWebContainer;
    private FNWebHistory mWebHistory;
    /**
     * The page last added or returned to; null before the first addWebPage and briefly while go
     * rebuilds from history.
     */
    private FNWebPage mCurWebPage;
    /**
     * Set only when the PDF is a file under the app's files directory; onDestroy deletes that
     * file.
     */
    private String mLocalPdfUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initLayout looks up the container that addWebPage and go
        // depend on.
        setContentView(R.layout.activity_web);

        initLayout();
    }

    @Override
    protected void initPlugin() {

        // In simple mode the cookie and file chooser plugins are left out, so
        // getPlugin("COOKIE_PLUGIN") returns null and cookie syncing is skipped.
        if (!isSimple) {

            // cookie 同步相关
            addPlugin(new PluginEntry("COOKIE_PLUGIN", new CookiePlugin(WebActivity.this)));

            // file uploader
            addPlugin(new PluginEntry("FILE_CHOOSE_PLUGIN", new FileChoosePlugin(WebActivity.this)));
        }

        // 初始化网络状态插件
        addPlugin(new PluginEntry("NETWORK_DETECTION_PLUGIN", new NetworkDetectionPlugin(WebActivity.this)));

        // 初始化超时插件
        addPlugin(new PluginEntry("TIMEOUT_PLUGIN", new TimeoutPlugin(WebActivity.this)));
    }

    @Override
    protected void afterInitPlugin() {
        // Created after the plugins; addWebPage checks it for null, but go and onDestroy use it
        // directly.
        mWebHistory = new FNWebHistory();
    }

    private void initLayout() {
        //所有的web以及相对应的titleView以及progressbar
        mWebContainer = (FNWebContainer) this.findViewById(R.id.webview_container);
    }

    @Override
    public void addWebPage(final String url, boolean isForward, boolean isInvokeJsFunc) {
        FNWebPage webPage;
        try {
            // Constructing a page fails when no WebView provider is available; the activity then
            // shows a toast and closes.
            webPage = new FNWebPage(this);
        }catch (Exception e){
            ToastUtils.show("WebView Failed to load WebView provider: No WebView installed");
            finishWebActivity();
            return;
        }



        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The page's back button steps back one level through go(-1).
        webPage.showBackBtn(v -> go(-1));

        if (isShowScrollbar) {
            webPage.setVerticalScrollBarEnabled(true);
        }

        if (!TextUtils.isEmpty(mCustomTitle)) { // 存在自定义标题的情况
            webPage.setCustomTitle(mCustomTitle);
            webPage.setH5Title(mCustomTitle);
        }

        // 1.设置Cookie
        try {
            CookiePlugin cookiePlugin = (CookiePlugin) getPlugin("COOKIE_PLUGIN");
            if (cookiePlugin != null) {
                // The outgoing page's cookies for the last history URL are synced first, so
                // setCookiesForH5 for the new URL runs after them.
                if (mCurWebPage != null && mWebHistory != null && !TextUtils.isEmpty(mWebHistory.getLastUrl())) {
                    cookiePlugin.syncCookieFromH5(mWebHistory.getLastUrl(), mCurWebPage.getWebView());
                }
                cookiePlugin.setCookiesForH5(url, webPage.getWebView());
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }

        try {
            // 2.反馈结果给上一个页面
            if (mCurWebPage != null) {
                // The previous page learns it opened a new one, and when the opening isn't
                // forward, it gets a close button.
                if (isInvokeJsFunc) {
                    mCurWebPage.dispatchOpenNewWebViewEvent();
                }
                if (!isForward) {
                    mCurWebPage.setCloseButton();
                }
            }

            // 3.加载请求的指定url
            if (isPdf) {
                webPage.getWebView().openCORS(url);
                if ("8.baidu.com".equals(DomainConfig.mainDomain)) {
                    webPage.loadUrl("file:///android_asset/pdf/viewer.html?file=" + url);
                } else {
                    webPage.loadUrl("file:///android_asset/dxmpdf/viewer.html?file=" + url);
                }
                // Tests mUrl, not url, so only an initial URL pointing into the files directory is
                // recorded for deletion.
                if (mUrl.startsWith(getFilesDir().getAbsolutePath())) {
                    mLocalPdfUrl = mUrl;
                }
            } else {
                webPage.loadUrl(url);
            }

            // 4.添加该webview到堆栈中
            if (isInvokeJsFunc || isForward) {
                if (mWebHistory != null) {
                    mWebHistory.addUrl(url);
                }
            }
            // 5.添加当前的webView
            if (mWebContainer.getChildCount() >= 100) {
                mWebContainer.removeViewAt(0);
            }
            mWebContainer.addView(webPage, layoutParams);

            mCurWebPage = webPage;

            // dispatchBackOldWebviewEvent runs on the new current page unless isInvokeJsFunc was set. go also
            // calls it on the page it returns to.
            if (!isInvokeJsFunc) {
                mCurWebPage.dispatchBackOldWebviewEvent();
            }
        } catch (Exception e) {
            uploadError(3, "【WebView】Url加载异常", e, true);
        }
    }

    @Override
    protected void loadUrl() {
        // The initial load counts as forward, so the start URL is the first history entry.
        addWebPage(mUrl, true, false);
    }

    public FNWebPage getWebPage() {
        return mCurWebPage;
    }

    public String getCurrentUrl() {
        if (mCurWebPage != null) {
            // Falls back to the launch URL while the page has no URL yet.
            return TextUtils.isEmpty(mCurWebPage.getUrl()) ? mUrl : mCurWebPage.getUrl();
        }
        return mUrl;
    }

    private void pauseCurrentWebView() {
        if (mCurWebPage != null) {
            mCurWebPage.onPause();
            mCurWebPage.dispatchHideWebViewEvent();
        }
    }

    private void resumeCurrentWebView() {
        if (mCurWebPage != null) {
            mCurWebPage.onResume();
            mCurWebPage.dispatchAppearWebViewEvent();
        }
    }

    @Override
    public void go(int indexStep) {
        try {
            // Zero or a positive step means reload, not forward navigation.
            if (indexStep >= 0) {
                mCurWebPage.reload();
                return;
            }
            cancelTimeout();

            // The current WebView's own back history is used first; when it handles the step, no
            // page is popped.
            if (mCurWebPage.go(indexStep)) {
                return;
            }

            int position = mWebContainer.getChildCount();

            if (position <= 0) {
                uploadError(1, "【WebView】返回异常", null, true);
                return;
            }

            // With 3 pages and go(-1), position is 2, index 2 is removed, and index 1 becomes
            // current with a back event and onRestart. With go(-3), position is 0, so every page
            // is removed and a single page is rebuilt from the last history URL.
            if (mWebHistory.canGoBack(indexStep)) {
                // 更新历史记录
                mWebHistory.removeUrls(indexStep);
                position += indexStep;
                if (position > 0) {
                    for (int i = mWebContainer.getChildCount() - 1; i >= position; i--) {
                        mWebContainer.removeViewAt(i);
                    }

                    // 移动到指定的index页面
                    mCurWebPage = (FNWebPage) mWebContainer.getChildAt(mWebContainer.getChildCount() - 1);

                    if (mCurWebPage != null) {
                        mCurWebPage.dispatchBackOldWebviewEvent();
                        mCurWebPage.onRestart();
                    }

                } else {
                    mWebContainer.removeViews(0, mWebContainer.getChildCount());

                    mCurWebPage = null;

                    addWebPage(mWebHistory.getLastUrl(), false, false);
                }

            } else {

                // When history can't go back, the current page's cookies are synced against the
                // launch URL before the activity finishes.
                CookiePlugin cookiePlugin = (CookiePlugin) mPluginManager.getPlugin("COOKIE_PLUGIN");

                // 当退回首页时，同步下cookie
                if (cookiePlugin != null) {
                    if (!TextUtils.isEmpty(mUrl)) {
                        cookiePlugin.syncCookieFromH5(mUrl, mCurWebPage.getWebView());
                    }
                }
                finishWebActivity();
            }
        } catch (Exception e) {
            uploadError(1, "【WebView】返回异常", e, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent msg) {

        if (mCurWebPage != null) {
            mCurWebPage.callNative(msg);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        pauseCurrentWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumeCurrentWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clears navigation state and releases the pages.
            mWebHistory.clear();
            mWebHistory = null;

            // SessionStorage is a shared singleton, so it is cleared only when the inherited
            // visibleCount is zero.
            if(visibleCount == 0) {
                SessionStorage.INSTANCE.clear();
            }

            if (mWebContainer != null) {
                mWebContainer.removeAllViews();
                mWebContainer = null;
            }

            if (!TextUtils.isEmpty(mLocalPdfUrl)) {
                FileUtils.deletePath(mLocalPdfUrl);
            }
        } catch (Exception e) {
            uploadError(4, "【WebView】webview销毁异常", e, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (mCurWebPage != null) {
            // Only the request code is forwarded; the current page decides what to do with it.
            mCurWebPage.onRequestPermissionsResult(WebActivity.this, requestCode);
        }
    }

    @Deprecated
    private void print() {

        try {

            if (mWebContainer.getChildCount() > 0) {

                for (int i = 0; i < mWebContainer.getChildCount(); i++) {

                    FNWebPage webPage = (FNWebPage) mWebContainer.getChildAt(i);
                    // Logs each container index with the URL of the page at it.
                    AppLog.appendToFile("container  **********  " + i + "  :  " + "print" + "  -- " + " webcontainer : " + i + ", url:" + webPage.getWebView().getUrl());
                }

                AppLog.appendToFile("-------------------------------------------------------------------");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Brackets the super call between the trace agent's enter and exit hooks.
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }
}
