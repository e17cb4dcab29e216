/*
 * Hosts one in-app web page inside a layout: a title bar, a progress bar, a loading view, an error
 * view and a pull-down area that wraps the web view. Loading, error and success states are
 * switched by the web view and chrome clients declared below. Those clients also reset per-page
 * fields that drive title, pull-header and render-failure reporting. Outside simple mode, a JS
 * bridge and a JavaScript interface are attached. Back navigation through go() skips history
 * entries that are error pages and closes the activity when no target is found. The hosting
 * activity must call onResume, onPause, onRestart and destroy in step with its own lifecycle.
 */
package com.sylara.finance.common.webview.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.common.DomainConfig;
import com.sylara.finance.app.component.web.MessageEvent;
import com.sylara.finance.common.webview.WebActivity;
import com.sylara.finance.common.webview.bridge.JsBridgeEvent;
import com.sylara.finance.common.webview.common.WebHelper;
import com.sylara.finance.common.webview.plugin.CookiePlugin;
import com.sylara.finance.common.webview.plugin.FileChoosePlugin;
import com.sylara.finance.common.webview.plugin.NetworkDetectionPlugin;
import com.sylara.finance.common.webview.plugin.core.PluginManager;
import com.sylara.finance.common.webview.util.WebUtils;
import com.sylara.finance.common.webview.view.WebTitleBar;
import com.sylara.finance.crab.CrabInfo;
import com.sylara.finance.pandora.utils.net.NetworkUtil;
import com.sylara.finance.widget.ErrorNetView;

import home.cards.AppLog;
import home.cards.CrashReporter;
import home.cards.ToastUtils;

import java.util.HashMap;

/**
 * 请求出错：直接显示错误页、回退时利用方法判断是否含有错误页
 */
@SuppressWarnings("deprecation")
public class FNWebPage extends RelativeLayout {
    private WebTitleBar mTitleBar;
    private FNWebView mWebView;
    private RelativeLayout mWebPageLayout;
    private FrameLayout mFullVideoLayout;
    private ErrorNetView mErrorNetView;
    private ProgressBar mProgressBar;
    private ImageView mLoadingImageView;

    private View mLoadingView;
    private String mCustomTitle;
    /**
     * The URL the page is on. onPageStarted and onPageFinished overwrite it only for non-error
     * URLs, so reload, syncCookie and the render report use the last real page.
     */
    private String mUrl;
    /**
     * True after loadFullScreenLayout and false after loadCommonLayout; while true the progress
     * bar is never updated.
     */
    private boolean mFullMode = false;
    private WebActivity mActivity;
    // JS Bridge
    private JsBridgeEvent mJsBridge = null;
    /**
     * Set to the time in milliseconds when each page starts; uploadWebViewPageNotOk measures the
     * render time from it.
     */
    private long mPageStartTime = 0l;
    // 网页是否渲染成功
    private boolean mRenderFinished = false;
    // 错误码
    private String mErrCode = "";
    /**
     * Error description for the current page, cleared in onPageStarted together with mErrCode.
     */
    private String mErrDes = "";
    // 是否显示关闭按钮
    private boolean mShowCloseBtn = false;

    // web下拉区域的容器
    private WebContainer webContainer;
    /**
     * Header text inside webContainer that names the host serving the page; built in init and
     * reset by resetPullStatus.
     */
    private TextView mPullText;

    public FNWebPage(Context context) {
        super(context);
        init(context);
    }

    public FNWebPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FNWebPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The context must be a WebActivity; any other context fails this cast, so the page can
        // only be inflated inside that activity.
        this.mActivity = (WebActivity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.web_page, this);
        mFullVideoLayout = (FrameLayout) view.findViewById(R.id.full_videoview);
        mWebPageLayout = (RelativeLayout) view.findViewById(R.id.webpage_container);
        mTitleBar = (WebTitleBar) view.findViewById(R.id.web_titlebar);
        mProgressBar = (ProgressBar) view.findViewById(R.id.web_progress);
        mWebView = (FNWebView) view.findViewById(R.id.webview);
        mErrorNetView = (ErrorNetView) view.findViewById(R.id.error_net_view);
        mLoadingView = view.findViewById(R.id.web_loading_view);
        mLoadingImageView = (ImageView) view.findViewById(R.id.web_loading_image);

        // Simple mode gets neither the bridge nor the "AndroidDXM" interface, so mJsBridge stays
        // null and every bridge call below becomes a no-op.
        if (!mActivity.isSimple) {
             //其他模式下可以调用JS
            mJsBridge = new JsBridgeEvent(this.mActivity);
            mWebView.addJavascriptInterface(new FNWebAppInterface(this.mActivity, mWebView), "AndroidDXM");
        }
        // Both clients share the activity's plugin manager, which must already exist before this
        // view is built.
        mWebView.setWebChromeClient(new MyWebChromeClient(this, this.mActivity.mPluginManager));
        mWebView.setWebViewClient(new MyWebViewClient(this, this.mActivity.mPluginManager));
        // 实现某些下载功能
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            try {
                // Downloads are ignored in simple mode.
                if (mActivity.isSimple) {
                    return;
                }
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String host = uri.getHost();
                    // matches() tests the whole host, so it must end in ".sample-finance.example"
                    // and have at least one label before it; for example
                    // "a.sample-finance.example" is opened through a browsable VIEW intent, and
                    // any other host only shows a warning toast.
                    if (!TextUtils.isEmpty(host) && host.matches(".*?\\.sample-finance\\.example")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    } else {
                        ToastUtils.showToast("下载链接可能存在风险");
                    }
                }

            } catch (Exception e) {
                AppLog.logException(e);
            }
        });

        // The tag flags whether the current page rendered. It starts false and is set true only in
        // loadFinished.
        mWebView.setTag(R.id.webview_render_finished, false);

        // The container wraps the web view and holds mPullText as its header; resetPullStatus then
        // starts it hidden until a page finishes loading.
        webContainer = new WebContainer(context);
        webContainer.wrapWebView(mWebView);
        mPullText = new TextView(context);
        mPullText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        webContainer.addHeaderView(mPullText);
        this.resetPullStatus();
    }

    private void setPullText(String text) {
        if (TextUtils.isEmpty(text)) {
            // INVISIBLE, not GONE, so the header keeps its space while it shows no text.
            mPullText.setVisibility(View.INVISIBLE);
        } else {
            mPullText.setVisibility(View.VISIBLE);
            // For the host "a.example" this shows "网页由 a.example 提供".
            mPullText.setText(String.format("%s %s %s", "网页由", text, "提供"));
        }
    }

    public void setPullBg(boolean isWhite, String backgroudColor) {
        try {
            if (isWhite) {
                // White pages get grey text; otherwise the text is white with alpha 0x4d, so it
                // shows faintly on a dark background.
                mPullText.setTextColor(Color.parseColor("#bec2cc"));
            } else {
                mPullText.setTextColor(Color.parseColor("#4dffffff"));
            }
            if (!TextUtils.isEmpty(backgroudColor)) {
                // The text color has already been applied, so an unparsable background string only
                // skips the background; parseColor's exception is caught and logged.
                webContainer.setBackgroundColor(Color.parseColor(backgroudColor));
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public void resetPullStatus() {
        setPullText("");
        mPullText.setTextColor(Color.parseColor("#bec2cc"));
        // 下拉区域背景色
        webContainer.setBackgroundColor(Color.WHITE);
        // GONE until loadFinished shows it again for a non-error page.
        webContainer.setVisibility(View.GONE);
    }

    public void loadUrl(String url) {
        // The marker may appear anywhere in the URL and picks the layout before loading; mUrl is
        // set before the load so the loading and error views can use it.
        if (url.contains("fullWebView=1")) {
            loadFullScreenLayout();
        } else {
            loadCommonLayout();
        }
        this.mUrl = url;
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    public void loadJsFunction(String jsFunction) {
        // In simple mode no script is run; this also silences every dispatch*Event method below.
        if (mActivity != null && mActivity.isSimple) {
            // 只允许打开页面，不允许下面的一些操作
            return;
        }
        if (TextUtils.isEmpty(jsFunction))
            return;
        if (mWebView != null) {
            // The code runs in the current page as a javascript: URL.
            mWebView.loadUrl("javascript:" + jsFunction);
        }
    }

    public void setTitle(String text) {
        this.mTitleBar.setTitle(text);
    }

    public void setRenderFinished() {
        mRenderFinished = true;
    }

    public void setErrCode(String errCode) {
        mErrCode = errCode;
    }

    public void setErrDes(String errDes) {
        mErrDes = errDes;
    }

    /**
     * 清掉Title
     */
    public void setEmptyTitle() {
        this.mTitleBar.setTitle("");
    }

    /**
     * 本地设置webPage的title
     *
     * @param text 标题
     */
    public void setCustomTitle(String text) {
        mCustomTitle = text;
    }

    public void setWebTitle(String text) {
        // Once a custom title is set, every title the page reports is ignored.
        if (!TextUtils.isEmpty(mCustomTitle)) {
            return;
        } else {
            setH5Title(text);
        }
    }

    public void setH5Title(String text) {
        if (!TextUtils.isEmpty(text)
                && !text.equalsIgnoreCase("undefined")
                && !text.startsWith("http://")
                && !text.startsWith("https://")
                && !text.equals("找不到网页")
                && !text.equals("about:blank")
                && !text.equals("网页无法打开")) {
            if (mTitleBar != null) {
                this.mTitleBar.setTitle(text);
            }
        }
    }

    public void resetTitle() {
        try {
            // Failures from the title bar are swallowed.
            this.mTitleBar.resetTitle();
        } catch (Exception e) {
        }
    }

    public void showBackBtn(OnClickListener listener) {
        this.mTitleBar.showBackBtn(listener);
    }

    /**
     * fullWebView=1
     */
    public void loadFullScreenLayout() {
        mFullMode = true;
        mTitleBar.setFullScreenMode(true);
        mTitleBar.setScrollMode(false);
        mTitleBar.setTitleTextColorAlpha(0);

        // The container is pinned to the top, so the page draws under the transparent title bar,
        // which is brought to the front to stay on top of it.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) webContainer.getLayoutParams();
        layoutParams.addRule(ALIGN_PARENT_TOP);
        webContainer.setLayoutParams(layoutParams);

        layoutParams = (LayoutParams) mTitleBar.getLayoutParams();
        layoutParams.addRule(ALIGN_PARENT_TOP);
        mTitleBar.setLayoutParams(layoutParams);
        mTitleBar.bringToFront();
        mTitleBar.setBackgroundColor(Color.TRANSPARENT);
        // All title-bar buttons start hidden in full-screen mode.
        mTitleBar.showAllBtnStatus(false, false, 0);
    }

    public void loadCommonLayout() {
        mFullMode = false;
        mTitleBar.setFullScreenMode(false);
        mTitleBar.setScrollMode(false);
        // Alpha 255 undoes the hidden title text left by full-screen mode.
        mTitleBar.setTitleTextColorAlpha(255);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mTitleBar.getLayoutParams();
        layoutParams.addRule(ALIGN_PARENT_TOP);
        mTitleBar.setLayoutParams(layoutParams);
        mTitleBar.resetTitlebarBgColor();
        mTitleBar.setHideBackStatus(false);
        resetTitle();

        layoutParams = (LayoutParams) webContainer.getLayoutParams();
        // The layout params are reused across switches, so the top rule from full-screen mode must
        // be removed with 0 before the container is placed below the title bar.
        layoutParams.addRule(ALIGN_PARENT_TOP, 0);
        layoutParams.addRule(BELOW, R.id.web_titlebar);
        webContainer.setLayoutParams(layoutParams);
    }

    public FNWebView getWebView() {
        return mWebView;
    }

    public WebTitleBar getTitleBar() {
        return mTitleBar;
    }

    public FrameLayout getFullVideoLayout() {
        return mFullVideoLayout;
    }

    public RelativeLayout getWebPageLayout() {
        return mWebPageLayout;
    }

    public WebActivity getActivity() {
        return mActivity;
    }

    public boolean isFullMode() {
        return mFullMode;
    }

    public void showErrorView(int errorCode, String errorDesc, String errHint) {
        if (mErrorNetView != null) {
            // The title always becomes the error description, filtered by setH5Title.
            resetTitle();
            setH5Title(errorDesc);
            // Content and listeners are set only when the view is not yet shown; a repeat call
            // while it is visible only updates the title.
            if (mErrorNetView.getVisibility() != View.VISIBLE) {
                hideWebView();
                mErrorNetView.setVisibility(View.VISIBLE);
                mErrorNetView.setErrDesc(errorDesc);
                mErrorNetView.setErrHint(errHint);
                mErrorNetView.showErrorState(errorCode);
                // Tapping the error view calls reload; the detect button runs the
                // network-detection plugin.
                mErrorNetView.setOnClickListener(v -> FNWebPage.this.reload());
                mErrorNetView.setOnDetectClickListener(v -> FNWebPage.this.detect());
            }
        }
    }

    public void hideErrorView() {
        if (mErrorNetView != null) {
            // Nothing happens unless the error view is visible; the title is blanked and
            // resetError on the error view clears it.
            if (mErrorNetView.getVisibility() == View.VISIBLE) {
                setEmptyTitle();
                mErrorNetView.resetError();
            }
        }
    }

    public boolean isShowErrorView() {
        return (mErrorNetView != null && mErrorNetView.getVisibility() == View.VISIBLE);
    }

    public void showLoadingView() {
        if (mLoadingView != null) {
            // The image is chosen only when the view goes from hidden to shown, and the web view
            // is hidden first.
            if (mLoadingView.getVisibility() != View.VISIBLE) {
                try {
                    Uri uri = Uri.parse(mUrl);
                    // Hosts ending in DomainConfig.fundDomain show an empty loading image; every
                    // other host, and any parse failure, shows the logo drawable.
                    if (!TextUtils.isEmpty(uri.getHost()) && uri.getHost().endsWith(DomainConfig.fundDomain)) {
                        mLoadingImageView.setImageDrawable(null);
                    } else {
                        mLoadingImageView.setImageResource(R.drawable.licai_logo_web);
                    }
                } catch (Exception e) {
                    mLoadingImageView.setImageResource(R.drawable.licai_logo_web);
                    AppLog.logException(e);
                }

                hideWebView();
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }

    }

    public void hideLoadingView() {
        if (mLoadingView != null) {
            if (mLoadingView.getVisibility() == View.VISIBLE) {
                mLoadingView.setVisibility(View.GONE);
            }
        }
    }

    public void showWebView() {
        if (mWebView != null) {
            if (mWebView.getVisibility() != View.VISIBLE) {
                mWebView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideWebView() {
        if (mWebView != null) {
            if (mWebView.getVisibility() == View.VISIBLE) {
                mWebView.setVisibility(View.GONE);
                // Hiding the page also hides the pull header, so it never shows behind the loading
                // or error view.
                resetPullStatus();
            }
        }
    }

    public void reload() {
        try {
            // Online with the error view shown, the stored mUrl is loaded again and the loading
            // view replaces the error view. Online without it, the web view reloads. Offline, the
            // error view stays as it is, and without one the web view still reloads.
            if (NetworkUtil.isNetworkConnected(mActivity)) {
                if (mErrorNetView.getVisibility() == View.VISIBLE) {
                    mWebView.loadUrl(mUrl);
                    hideErrorView();
                    showLoadingView();
                } else {
                    mWebView.reload();
                }
            } else {
                if (!(mErrorNetView.getVisibility() == View.VISIBLE)) {
                    mWebView.reload();
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public void onResume() {
        if (mWebView != null) {
            // Forwards the host lifecycle; both calls become no-ops after destroy clears mWebView.
            mWebView.onResume();
        }
    }

    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    public void onRestart() {
        // The title bar's status bar state is refreshed when the activity restarts.
        mTitleBar.updateStatusBar();
        mTitleBar.showStatusBarStatus();
    }

    public void dispatchOpenNewWebViewEvent() {
        // Each dispatch method runs a script that fires a non-bubbling, cancelable event of the
        // same name on window, letting the page react to native view changes.
        String jsfun =
                "(function () {\n" +
                        "        var openNewWebView = document.createEvent('Event');\n" +
                        "        openNewWebView.initEvent('openNewWebView', false, true);\n" +
                        "        window.dispatchEvent(openNewWebView);\n" +
                        "    })();";
        loadJsFunction(jsfun);
    }

    public void dispatchBackOldWebviewEvent() {
        String jsfun =
                "(function () {\n" +
                        "        var backOldWebview = document.createEvent('Event');\n" +
                        "        backOldWebview.initEvent('backOldWebview', false, true);\n" +
                        "        window.dispatchEvent(backOldWebview);\n" +
                        "    })();";
        loadJsFunction(jsfun);
    }

    public void dispatchHideWebViewEvent() {
        String jsfun =
                "(function () {\n" +
                        "        var hideWebView = document.createEvent('Event');\n" +
                        "        hideWebView.initEvent('hideWebView', false, true);\n" +
                        "        window.dispatchEvent(hideWebView);\n" +
                        "    })();";
        loadJsFunction(jsfun);
    }

    public void dispatchAppearWebViewEvent() {
        String jsfun =
                "(function () {\n" +
                        "        var appearWebView = document.createEvent('Event');\n" +
                        "        appearWebView.initEvent('appearWebView', false, true);\n" +
                        "        window.dispatchEvent(appearWebView);\n" +
                        "    })();";
        loadJsFunction(jsfun);
    }

    public void onHashChange() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child consumes end here, so they do not fall through to views behind
        // this page.
        return true;
    }

    public void detect() {
        if (mActivity != null) {
            NetworkDetectionPlugin plugin =
                    (NetworkDetectionPlugin) mActivity.getPlugin("NETWORK_DETECTION_PLUGIN");
            if (plugin != null) {
                plugin.detect(this);
            }
        }
    }

    public void handleError(WebView view, int errorCode, String errorDesc, String errorHint) {
        if (view != null) {
            try {
                // Loading stops and the render tag is cleared; any failure here is ignored, so the
                // error view is still shown.
                view.stopLoading();
                view.setTag(R.id.webview_render_finished, false);
            } catch (Exception e) {
            }
        }
        // Order matters: hideWebView also resets the pull header before the error view appears.
        hideLoadingView();
        hideWebView();
        showErrorView(errorCode, errorDesc, errorHint);
    }

    public void resetJsBridge() {
        if (mJsBridge != null) {
            // mJsBridge is null in simple mode, so this and the bridge calls below do nothing
            // there.
            mJsBridge.reset();
        }
    }

    /**************************************************************************
     * JS Bridge
     *************************************************************************/

    public void callNative(MessageEvent event) {
        if (mJsBridge != null) {
            mJsBridge.callNative(event);
        }
    }

    public void loadUrlForCallBack(WebView view, String url, String method, int errCode, String... params) {
        if (mJsBridge != null) {
            mJsBridge.loadUrlForCallBack(view, url, method, errCode, params);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode) {
        if (mJsBridge != null) {
            mJsBridge.onRequestPermissionsResult(activity, requestCode);
        }
        // The same request code also goes to the file-chooser plugin, if the activity has one.
        FileChoosePlugin plugin = (FileChoosePlugin) mActivity.getPlugin("FILE_CHOOSE_PLUGIN");
        if (plugin != null) {
            plugin.onRequestPermissionsResult(requestCode);
        }
    }

    /**************************************************************************
     * WebChromeClient
     *************************************************************************/
    class MyWebChromeClient extends FNWebChromeClient {

        MyWebChromeClient(FNWebPage fnWebPage, PluginManager pluginManager) {
            super(fnWebPage, pluginManager);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is managed only in the common layout; at 100 it is hidden, and below 100 it
            // is shown with that progress.
            if (!mFullMode) {
                if (newProgress == 100) {
                    mProgressBar.setVisibility(GONE);
                } else {
                    mProgressBar.setVisibility(VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**************************************************************************
     * WebViewClient
     *************************************************************************/
    class MyWebViewClient extends FNWebViewClient {

        MyWebViewClient(FNWebPage fnWebPage, PluginManager pluginManager) {
            super(fnWebPage, pluginManager);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Per-page state is reset at each start so the render report in uploadWebViewPageNotOk
            // measures only the current page.
            view.setTag(R.id.webview_render_finished, false);
            resetPullStatus();
            mPageStartTime = System.currentTimeMillis();
            mRenderFinished = false;
            mErrCode = "";
            mErrDes = "";
            // Error-page URLs never become mUrl, so reload and getUrl keep the last real page.
            if (!WebHelper.isContainsAllErrorPage(url)) {
                mUrl = url;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!WebHelper.isContainsAllErrorPage(url)) {
                mUrl = url;
            }
        }

        @Override
        protected void loadFinished(WebView view, String url) {
            // Error pages keep the render tag false and the pull area hidden.
            if (!WebHelper.isContainsAllErrorPage(url)) {
                try {
                    Uri uri = Uri.parse(url);
                    if (uri != null && !TextUtils.isEmpty(uri.getHost())) {
                        // Only a URL with a host marks the page rendered and sets the header text;
                        // the container is shown even without a host.
                        view.setTag(R.id.webview_render_finished, true);
                        setPullText(uri.getHost());
                    }
                    webContainer.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }
        }
    }

    /**************************************************************************
     * 异常捕捉反馈
     *************************************************************************/
    public void setCloseButton() {
        try {
            // The flag is set before the button is shown; exceptions are swallowed, so the flag
            // stays true if showing the button fails.
            mShowCloseBtn = true;
            mTitleBar.showCloseBtn(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the page closes the whole web activity.
                    FNWebPage.this.mActivity.finishWebActivity();
                }
            });
            mTitleBar.showCloseBtnStatus();
        } catch (Exception e) {
        }
    }

    public boolean isShowCloseBtn() {
        return mShowCloseBtn;
    }

    //回退到相应页面
    public boolean go(int step) {
        // The page being left is reported first if it never finished rendering, before any state
        // below changes.
        uploadWebViewPageNotOk();
        // Only runs when there is some history behind the current entry, whatever the sign of
        // step.
        if (mWebView != null && mWebView.canGoBack()) {
            boolean canBack = false;
            resetJsBridge();
            resetTitle();
            String goUrl;
            try {
                // The list is a snapshot taken before navigating, so the indexes below stay
                // relative to the current entry.
                WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
                int groupStep = step;
                // For step -1 with history [A, B, C] at C: if B is an error page, the loop tries
                // -2 and lands on A. If the current entry is itself an error page no offset
                // qualifies, the loop runs until canGoBackOrForward fails, and a negative step
                // then closes the activity.
                while (mWebView.canGoBackOrForward(groupStep)) {
                    //找到正确的页面
                    String currentBackUrl = mWebBackForwardList.getCurrentItem().getUrl();
                    goUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() + groupStep).getUrl();
                    if (!WebHelper.isContainsAllErrorPage(goUrl) && !WebHelper.isContainsAllErrorPage(currentBackUrl)) {
                        canBack = true;

                        //会跳转到目标页面，在此设置布局
                        if (goUrl.contains("fullWebView=1")) {
                            loadFullScreenLayout();
                        } else {
                            loadCommonLayout();
                        }
                        break;
                    }
                    groupStep--;
                }
                if (canBack) {
                    mWebView.goBackOrForward(groupStep);
                } else if (step < 0) {
                    //找不到可回退的页面时直接关闭
                    mActivity.finishWebActivity();
                    return true;
                }

                // Both when navigating and when a non-negative step finds no target, the web view
                // is shown again with loading and error views cleared.
                hideLoadingView();
                hideErrorView();
                showWebView();

                // The title is taken from the target entry when navigating, or from the current
                // one otherwise; setH5Title still filters it.
                WebHistoryItem mWebHistoryItem = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() + (canBack ? groupStep : 0));
                if (mWebHistoryItem != null) {
                    setH5Title(mWebHistoryItem.getTitle());
                }
                // After any handled back step the close button is shown and cookies are synced
                // from the page.
                setCloseButton();
                syncCookie();
                return true;
            } catch (Exception e) {
                // Outside simple mode a failure while walking history is reported; reporting
                // errors are ignored and the activity is closed either way.
                if (!mActivity.isSimple) {
                    try {
                        //回退出错时，捕获异常并上报
                        CrashReporter.report(
                                new CrabInfo
                                        .Builder(getClass().getName())
                                        .setCode(1)
                                        .setCause(e)
                                        .setMessage("【WebView】返回异常")
                                        .setUrl(mActivity.getUrl())
                                        .setType(CrabInfo.Type.UNKNOWN)
                                        .build()
                        );
                    } catch (Exception ex) {
                        //PASS
                    }
                }
                mActivity.finishWebActivity();
                return false;
            }
        }
        return false;
    }


    private void uploadWebViewPageNotOk() {
        try {
            if (mActivity.isSimple) {
                return;
            }
            // Reported only outside simple mode, when the page never finished rendering, has a URL
            // and WebUtils accepts it for upload.
            if (!mRenderFinished && !TextUtils.isEmpty(mUrl)
                    && WebUtils.isUploadUrl(mUrl)) {
                HashMap<String, String> info = new HashMap<>(5);
                info.put("startTime", mPageStartTime + "");
                info.put("endTime", System.currentTimeMillis() + "");
                // The clock is read twice, so endTime and diffTime may differ by a millisecond; a
                // start at 1000 and a now of 4500 give a diffTime of "3500".
                info.put("diffTime", (System.currentTimeMillis() - mPageStartTime) + "");
                info.put("errCode", TextUtils.isEmpty(mErrCode) ? "" : mErrCode);
                info.put("errDes", TextUtils.isEmpty(mErrDes) ? "" : mErrDes);
                CrashReporter.reportAs(
                        new CrabInfo
                                .Builder(getClass().getName())
                                .setMessage("【WebView】页面渲染异常")
                                .setType(CrabInfo.Type.WEB_RENDER_ERROR)
                                .setUrl(TextUtils.isEmpty(mUrl) ? "" : mUrl)
                                .setExtras(info)
                                .build(), "PAGE_NOT_OK");
            }
        } catch (Exception e) {
            //PASS
        }
    }

    /**
     * 从h5同步cookie
     */
    public void syncCookie() {
        try {
            if (mWebView != null) {
                CookiePlugin plugin = (CookiePlugin) mActivity.getPlugin("COOKIE_PLUGIN");
                // Needs both the cookie plugin and a non-empty mUrl; failures are logged.
                if (plugin != null && !TextUtils.isEmpty(mUrl)) {
                    plugin.syncCookieFromH5(mUrl, mWebView);
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public void destroy() {
        if (mWebView != null) {
            try {
                // The page's children are removed and the JavaScript interface is detached before
                // the web view is stopped, removed from its parent and destroyed.
                this.removeAllViews();
                mWebView.removeJavascriptInterface("AndroidDXM");
                mWebView.stopLoading();
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                mWebView.removeAllViews();
                mWebView.destroy();
                // Clearing the field makes the null checks elsewhere skip the web view and lets
                // destroy run only once.
                mWebView = null;
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    /**
     * 获取url
     */
    public String getUrl() {
        // The URL given to loadUrl, or later the last non-error URL from onPageStarted and
        // onPageFinished.
        return this.mUrl;
    }
}
