/*
 * Hosts a single FNWebView under a title bar and switches between page, loading-spinner and
 * error-panel views while plugins handle cookies, file choosing, timeouts, JS events and network
 * checks. onCreate inflates the layout, then initLayout finds the views, exposes the JS bridge and
 * applies the common layout, and initCookie enables cookies. initPlugin and afterInitPlugin read
 * mWebView and mTitleBar, so they only work once initLayout has filled them. MyWebViewClient keeps
 * the inherited mUrl pointed at the last real (non-error) page, which reload and back rely on.
 * back walks browser history while skipping error pages, and closes the activity when nothing is
 * left.
 */
package com.baidu.finance.common.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.finance.R;
import com.baidu.finance.common.webview.common.WebHelper;
import com.baidu.finance.common.webview.core.FNWebActivity;
import com.baidu.finance.common.webview.core.FNWebAppInterface;
import com.baidu.finance.common.webview.core.FNWebChromeClient;
import com.baidu.finance.common.webview.core.FNWebView;
import com.baidu.finance.common.webview.core.FNWebViewClient;
import com.baidu.finance.common.webview.pdf.PdfManager;
import com.baidu.finance.common.webview.plugin.CookiePlugin;
import com.baidu.finance.common.webview.plugin.FileChoosePlugin;
import com.baidu.finance.common.webview.plugin.JsEventPlugin;
import com.baidu.finance.common.webview.plugin.NetworkDetectionPlugin;
import com.baidu.finance.common.webview.plugin.TimeoutPlugin;
import com.baidu.finance.common.webview.plugin.core.PluginEntry;
import com.baidu.finance.common.webview.plugin.core.PluginManager;
import com.baidu.finance.common.webview.util.WebUtils;
import com.baidu.finance.common.webview.view.WebTitleBar;
import com.baidu.finance.crab.CrabInfo;
import com.baidu.finance.routerex.annotation.Router;
import com.baidu.finance.utils.AppNavigator;
import com.baidu.finance.utils.net.NetworkUtil;
import com.baidu.finance.widget.ErrorNetView;

import gpt.CrabReporter;
import gpt.ErrorLogger;
import gpt.FileUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Router
public class WebActivity extends FNWebActivity {

    /**
     * Error panel; its visibility is the state that isShowErrorView, reload and setH5Title test to
     * pick their behaviour.
     */
    private ErrorNetView mErrorNetView;

    private RelativeLayout mLoadingView;

    private WebTitleBar mTitleBar;

    private FrameLayout mWebViewContainer;

    private FNWebView mWebView;

    /**
     * When non-empty, back loads this URL instead of walking history; nothing here clears it, so
     * every back press loads it again.
     */
    private String mBackUrl = "";

    /**
     * Last title accepted by WebUtils.isSaveTitle; hideErrorView passes it back to setH5Title once
     * the error panel goes away.
     */
    private String mTitle = "";

    /**
     * Set by onHashChange and cleared by MyWebViewClient at every page start and finish.
     */
    private boolean mIsHashUrl = false;

    private PdfManager mPdfManager;

    /**
     * Set only for PDFs stored under the app's files directory, so onDestroy deletes only files
     * the app owns.
     */
    private String mLocalPdfUrl = null;

    /**
     * True after loadFullScreenLayout, false after loadCommonLayout.
     */
    public boolean mFullMode = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initLayout, because every findViewById there would
        // otherwise return null.
        setContentView(R.layout.activity_web);

        initLayout();
        initCookie();
    }

    @Override
    protected void initPlugin() {
        // The string keys are the ones getPlugin looks up in detect, back, onEvent and
        // onRequestPermissionsResult, so renaming one here silently turns those calls into no-ops.
        addPlugin(new PluginEntry("COOKIE_PLUGIN", new CookiePlugin(this,  mWebView)));
        addPlugin(new PluginEntry("FILE_CHOOSE_PLUGIN", new FileChoosePlugin(this)));
        addPlugin(new PluginEntry("TIMEOUT_PLUGIN", new TimeoutPlugin(this, mWebView)));
        addPlugin(new PluginEntry("JS_EVENT_PLUGIN", new JsEventPlugin(this, mWebView, mTitleBar)));
        addPlugin(new PluginEntry("NETWORK_DETECTION_PLUGIN", new NetworkDetectionPlugin(this)));
    }

    @Override
    protected void loadUrl() {
        // An empty URL is reported with code 2 and the activity closes; the report sits in its own
        // try so a reporter failure cannot skip finish.
        if (TextUtils.isEmpty(mUrl)) {
            try {
                CrabReporter.report(new CrabInfo.Builder(getClass().getName())
                        .setCode(2)
                        .setMessage("【WebView】Url为空")
                        .setUrl(mUrl)
                        .setType(CrabInfo.Type.UNKNOWN).build());
            } catch (Exception e) {
            }

            finish();
        } else {
            try {
                // PDFs open through the bundled asset viewer page, with the target passed
                // untrimmed as its file query parameter.
                if (isPdf) {
                    // The file-URL access setters need API 16, and a local PDF needs them so the
                    // asset page can read the file.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (PdfHelper.isLocalPdfUrl(mUrl)) {
                            mWebView.getSettings().setAllowFileAccess(true);
                            mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
                            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
                        }
                    }

                    mWebView.loadUrl("file:///android_asset/pdf/viewer.html?file=" + mUrl);

                    // For example, a path under getFilesDir() is recorded here and deleted in
                    // onDestroy, while a remote PDF URL is left alone.
                    if (mUrl.startsWith(getFilesDir().getAbsolutePath())) {
                        mLocalPdfUrl = mUrl;
                    }
                } else {
                    // Only non-PDF URLs are trimmed before loading.
                    mWebView.loadUrl(mUrl.trim());
                }
            } catch (Exception e) {
                // Any load failure is reported with code 3 and closes the activity.
                try {
                    CrabReporter.report(new CrabInfo.Builder(getClass().getName())
                            .setCode(3)
                            .setMessage("【WebView】Url加载异常")
                            .setUrl(mUrl)
                            .setType(CrabInfo.Type.UNKNOWN).build());
                } catch (Exception ex) {
                }

                finish();
            }
        }
    }

    @Override
    protected void afterInitPlugin() {
        // Both clients share the activity's plugin manager; MyWebViewClient adds the mUrl
        // tracking.
        mWebView.setWebChromeClient(new FNWebChromeClient(mPluginManager));
        mWebView.setWebViewClient(new MyWebViewClient(mPluginManager));
    }

    private void initLayout() {
        mTitleBar = (WebTitleBar) findViewById(R.id.web_titlebar);
        mTitleBar.showBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // At this point mErrorNetView is still null, so isShowErrorView returns false and the
        // custom title can pass setH5Title's filter.
        setH5Title(mCustomTitle);
        mWebViewContainer = (FrameLayout) findViewById(R.id.webview_container);
        mWebView = (FNWebView) findViewById(R.id.webview);
        // Pages reach FNWebAppInterface through the JavaScript global named AndroidDXM.
        mWebView.addJavascriptInterface(new FNWebAppInterface(this), "AndroidDXM");
        // The flag can only turn the vertical scrollbar on; when it is false the WebView's own
        // default stays.
        if (isShowScrollbar) {
            mWebView.setVerticalScrollBarEnabled(isShowScrollbar);
        }
        mErrorNetView = (ErrorNetView) findViewById(R.id.error_net_view);
        mLoadingView = (RelativeLayout) findViewById(R.id.web_loading_view);

        // The activity starts in the common layout, with the page container placed below the title
        // bar.
        loadCommonLayout();
    }

    private void initCookie() {
        // Before Lollipop, CookieSyncManager must exist before cookies are changed, and sync() is
        // its way to persist them; from Lollipop on, flush() does that job.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieManager.setAcceptFileSchemeCookies(true);

        // Third-party cookies are granted per WebView and only from API 21; mWebView is already
        // set because initLayout runs before this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mWebView != null) {
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    @Override
    public void loadFullScreenLayout() {
        // The container is pinned to the parent top so the page runs under the title bar;
        // bringToFront and a transparent background keep the bar visible above it.
        mFullMode = true;

        mTitleBar.setFullScreenMode(true);
        mTitleBar.setScrollMode(false);
        // Alpha 0 hides the title text and showAllBtnStatus hides the buttons, leaving only the
        // bar itself over the page.
        mTitleBar.setTitleTextColorAlpha(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWebViewContainer.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mWebViewContainer.setLayoutParams(params);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleBar.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mTitleBar.setLayoutParams(layoutParams);
        mTitleBar.bringToFront();
        mTitleBar.setBackgroundColor(Color.TRANSPARENT);

        mTitleBar.showAllBtnStatus(false, false, 0);
    }

    @Override
    public void loadCommonLayout() {
        mFullMode = false;

        mTitleBar.setFullScreenMode(false);
        mTitleBar.setScrollMode(false);
        // Full alpha undoes the hidden title text set by full-screen mode.
        mTitleBar.setTitleTextColorAlpha(0XFF);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleBar.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mTitleBar.setLayoutParams(layoutParams);
        mTitleBar.resetTitlebarBgColor();
        resetTitle();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWebViewContainer.getLayoutParams();
        // Passing 0 removes the ALIGN_PARENT_TOP rule full-screen mode added; without that the
        // container would stay pinned to the top instead of sitting below the title bar.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        params.addRule(RelativeLayout.BELOW, R.id.web_titlebar);
        mWebViewContainer.setLayoutParams(params);
    }

    @Override
    public void detect() {
        // Does nothing if the network-detection plugin is not registered.
        NetworkDetectionPlugin plugin = (NetworkDetectionPlugin) getPlugin("NETWORK_DETECTION_PLUGIN");
        if(plugin != null) {
            plugin.detect();
        }
    }

    @Override
    public void onHashChange() {
        mIsHashUrl = true;
    }

    @Override
    public void showErrorView(int errorcode, String desc, String hint) {
        // The guard keeps a second error from overwriting the title and listeners; setH5Title runs
        // while the panel is still hidden, because once it is visible setH5Title ignores every
        // title except a PDF custom title.
        if (mErrorNetView.getVisibility() != View.VISIBLE) {
            setH5Title(desc);
            hideWebView();
            mErrorNetView.setVisibility(View.VISIBLE);
            mErrorNetView.setErrDesc(desc);
            mErrorNetView.setErrHint(hint);
            mErrorNetView.showErrorType(errorcode);
            mErrorNetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });
            mErrorNetView.setOnDetectClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detect();
                }
            });
        }
    }

    @Override
    public void hideErrorView() {
        // Acts only when the error panel is showing; resetState is what resets the panel.
        if (mErrorNetView.getVisibility() == View.VISIBLE) {
            setH5Title(mTitle);
            mErrorNetView.resetState();
        }
    }

    @Override
    public boolean isShowErrorView() {
        return mErrorNetView != null && mErrorNetView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showLoadingView() {
        // The page is hidden while loading, and hideLoadingView does not bring it back;
        // showWebView does that separately.
        if (mLoadingView.getVisibility() != View.VISIBLE) {
            hideWebView();
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadingView() {
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWebView() {
        if (mWebViewContainer.getVisibility() != View.VISIBLE) {
            mWebViewContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideWebView() {
        if (mWebViewContainer.getVisibility() == View.VISIBLE) {
            mWebViewContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBackUrl(String url) {
        mBackUrl = url;
    }

    @Override
    public void setWebTitle(String title) {
        // Page titles are ignored whenever a custom title was supplied.
        if (TextUtils.isEmpty(mCustomTitle)) {
            setH5Title(title);
        }
    }

    @Override
    public void setEmptyTitle() {
        mTitle = "";
        mTitleBar.setTitle("");
    }

    @Override
    public void setH5Title(String title) {
        if (isPdf && !TextUtils.isEmpty(mCustomTitle)) {
            mTitleBar.setTitle(mCustomTitle);
        } else if (!TextUtils.isEmpty(title)
                && !title.equalsIgnoreCase("undefined")
                && !title.startsWith("http://")
                && !title.startsWith("https://")
                && !title.equals("找不到网页")
                && !title.equals("about:blank")
                && !title.equals("网页无法打开")
                && !isShowErrorView()
                && mTitleBar != null) {
            // Every title that passes the filter is shown, but only those WebUtils.isSaveTitle
            // accepts are remembered for hideErrorView.
            if (WebUtils.isSaveTitle(title)) {
                mTitle = title;
            }

            mTitleBar.setTitle(title);
        }
    }

    @Override
    public void resetTitle() {
        // Exceptions from the title bar are swallowed.
        try {
            mTitleBar.resetTitle();
        } catch (Exception e) {
        }
    }

    public FNWebView getWebView() {
        return mWebView;
    }

    @Override
    public void reload() {
        try {
            if (mWebView != null) {
                // Online with the error panel up, the last real mUrl is loaded and the spinner is
                // shown, instead of reloading whatever page is showing now. Offline with the panel
                // up, nothing happens, so the panel stays.
                if (NetworkUtil.isNetworkConnected(mActivity)) {
                    if (mErrorNetView.getVisibility() == View.VISIBLE) {
                        mWebView.loadUrl(mUrl);
                        hideErrorView();
                        showLoadingView();
                    } else {
                        mWebView.reload();
                    }
                } else if (mErrorNetView.getVisibility() != View.VISIBLE) {
                    mWebView.reload();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void back() {
        // mBackUrl takes priority over history; this branch does not null-check mWebView, unlike
        // the next one.
        if (!TextUtils.isEmpty(mBackUrl)) {
            mWebView.loadUrl(mBackUrl);
        } else if (mWebView != null && mWebView.canGoBack()) {
            if (mPluginManager != null) {
                JsEventPlugin plugin = (JsEventPlugin) mPluginManager.getPlugin("JS_EVENT_PLUGIN");
                if (plugin != null) {
                    plugin.reset();
                }
            }

            resetTitle();

            try {
                // The copy keeps the pre-navigation current index, so currentIndex + i still names
                // the target entry after goBackOrForward runs.
                WebBackForwardList backForwardList = mWebView.copyBackForwardList();
                boolean isGoBack = false;

                int i = -1;

                // step back past any H5 error pages in the history
                while (mWebView.canGoBackOrForward(i)) {
                    String backUrl = backForwardList.getItemAtIndex(backForwardList.getCurrentIndex() + i).getUrl();
                    if (WebHelper.isContainsH5ErrorPage(backUrl)) {
                        i--;
                    } else {
                        if (backUrl.contains("fullWebView=1")) {
                            loadFullScreenLayout();
                        } else {
                            loadCommonLayout();
                        }

                        mWebView.goBackOrForward(i);
                        isGoBack = true;
                        break;
                    }
                }

                // If every earlier entry is an error page, the activity closes.
                if (!isGoBack) {
                    finish();
                }

                WebHistoryItem item = isGoBack ? backForwardList.getItemAtIndex(backForwardList.getCurrentIndex() + i) : null;
                if (item != null) {
                    setWebTitle(item.getTitle());
                }

                // After any history step back, a close button appears so the user can leave
                // without walking the whole history.
                mTitleBar.showCloseBtn(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } catch (Exception e) {
                try {
                    // A history failure is reported with code 1 and the activity closes.
                    CrabReporter.report(new CrabInfo.Builder(getClass().getName())
                            .setCode(1)
                            .setThrowable(e)
                            .setMessage("【WebView】返回异常")
                            .setUrl(mActivity.getUrl())
                            .setType(CrabInfo.Type.UNKNOWN).build());
                } catch (Exception ex) {
                }

                finish();
            }
        } else {
            // With no history left, cookies from the current page are synced through the cookie
            // plugin before leaving.
            CookiePlugin cookiePlugin = (CookiePlugin) mPluginManager.getPlugin("COOKIE_PLUGIN");
            if (cookiePlugin != null) {
                if (!TextUtils.isEmpty(mUrl)) {
                    cookiePlugin.syncCookieFromH5(mUrl);
                }
            }

            // Push or external launches open the main activity with CLEAR_TOP and NEW_TASK before
            // this one finishes.
            if (mPush || isExternal) {
                AppNavigator.startMainActivity(this, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            finish();
        }
    }

    /**
     * EventBus delivers on the main thread, and each event goes to the JS event plugin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        JsEventPlugin plugin = (JsEventPlugin) getPlugin("JS_EVENT_PLUGIN");
        if (plugin != null) {
            plugin.callNative(event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (mWebViewContainer != null && mWebView != null) {
                // The view is detached from its container before destroy, and mWebView is set to
                // null so the null checks in reload and back skip it afterwards.
                mWebViewContainer.removeView(mWebView);
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }

            // Deletes the app-owned PDF recorded in loadUrl.
            if (!TextUtils.isEmpty(mLocalPdfUrl)) {
                FileUtil.deleteFile(mLocalPdfUrl);
            }
        } catch (Exception e) {
            try {
                // Teardown failures are reported with code 4 and also logged.
                CrabReporter.report(new CrabInfo.Builder(getClass().getName())
                        .setCode(4)
                        .setMessage("【WebView】webview销毁异常")
                        .setUrl(mUrl)
                        .setThrowable(e).setType(CrabInfo.Type.UNKNOWN).build());
            } catch (Exception ex) {
            }

            ErrorLogger.log(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JsEventPlugin plugin = (JsEventPlugin) getPlugin("JS_EVENT_PLUGIN");
        if (plugin != null) {
            // Only the request code reaches the JS event plugin; the permissions and grant results
            // are not passed.
            plugin.onRequestPermissionsResult(this, requestCode);
        }
    }

    /**
     * Keeps mUrl on the last real page: error-page URLs are skipped so that reload and back's
     * cookie sync use the page that failed rather than the error page.
     */
    class MyWebViewClient extends FNWebViewClient {

        public MyWebViewClient(PluginManager pluginManager) {
            super(pluginManager);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap icon) {
            super.onPageStarted(webView, url, icon);
            // Each page start and finish clears the hash-change flag that onHashChange set.
            WebActivity.this.mIsHashUrl = false;

            if (!WebHelper.isContainsH5ErrorPage(url)) {
                WebActivity.this.mUrl = url;
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            WebActivity.this.mIsHashUrl = false;

            if (!WebHelper.isContainsH5ErrorPage(url)) {
                WebActivity.this.mUrl = url;
            }
        }
    }
}
