/*
 * Sets up a system-backed web view for the app's pages. On construction it may turn on content
 * debugging, appends app, channel, device and screen-width values to the user agent, and creates
 * the JsBridge that jsCallJava forwards prompt calls to. Callers switch file-URL and cross-origin
 * access for each URL with openCORS and closeCORS. They can also lock scrolling, which makes each
 * scroll snap back to the origin.
 */
package com.sylara.finance.common.webview.core;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.sylara.finance.app.common.AppFlags;
import com.sylara.finance.app.component.app.ConfigResource;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.common.webview.bridge.JsBridge;
import com.sylara.finance.common.webview.pdf.PdfManager;
import com.sylara.finance.common.webview.system.SystemWebView;
import com.sylara.finance.common.webview.util.PdfHelper;
import com.sylara.finance.pandora.utils.app.AppUtils;

import home.cards.AppLog;
import home.cards.ScreenUtils;

public class FNWebView extends SystemWebView {
    private long mDownTime;

    private float mScrollDistance;

    private JsBridge mJsBridge = null;
    private PdfManager mPdfManager = null;

    /**
     * Starts true; while false, onScrollChanged undoes each scroll instead of passing it on.
     */
    private boolean mScrollEnabled = true;

    public FNWebView(Context context) {
        super(context);
        init();
    }

    public FNWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FNWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, so the bridge exists before jsCallJava can be reached.
     */
    private void init() {
        initAttrs();
        initUA();
        initJsBridge();
    }

    private void initAttrs() {
        try {
            // Content debugging is a static, process-wide WebView setting, so enabling it here
            // affects all web views in the app; any failure is swallowed so construction goes on.
            if (AppFlags.stethoEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setWebContentsDebuggingEnabled(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 在原 UA 后追加钱包标识、版本号、渠道号、cuid、屏幕宽度和 dxmcuid
     */
    private void initUA() {
        // Stays empty if reading the default agent throws; the identifiers below are then still
        // written, with nothing in front of them.
        String oriUserAgent = "";
        try {
            oriUserAgent = getSettings().getUserAgentString();
        } catch (Exception e) {
            AppLog.errorThrowable(e, "ua get null");
        }
        try {
            // The version name sits between the v_s and v_e markers, and each later value follows
            // a label ending in '$'.
            String userAgent = oriUserAgent
                    + " BaiduWallet-5.9.0.2-Android baidulicaiapp v_s"
                    + AppUtils.getVersionName(getContext())
                    + "v_e channelid$"
                    + ConfigResource.getConfig() + " cuid$"
                    + LoginManager.getCuid() + " screenwidth$"
                    + ScreenUtils.getScreenWidth(getContext()) + " dxmcuid$"
                    + LoginManager.getClientId();
            getSettings().setUserAgentString(userAgent);
        } catch (Exception e) {
            AppLog.errorThrowable(e, "ua set exception");
        }
    }

    private void initJsBridge() {
        mJsBridge = new JsBridge();
    }

    public boolean jsCallJava(WebView view, String url, final JsPromptResult result) {
        return mJsBridge.callJava(view, url, result);
    }

    /**
     * 打开跨域 openCORS 设置
     */
    public void openCORS(String url) {
        //支持获取手机本地缓存数据文件
        if (PdfHelper.isLocalUrl(url)) {
            // Only URLs that PdfHelper judges local get file and content access plus cross-origin
            // reads from file URLs.
            getSettings().setAllowFileAccess(true);
            getSettings().setAllowContentAccess(true);

            //支持跨域
            getSettings().setAllowFileAccessFromFileURLs(true);
            getSettings().setAllowUniversalAccessFromFileURLs(true);
        } else {
            // This branch clears only the two file-URL cross-origin flags; file and content access
            // keep whatever an earlier local URL set.
            closeCORS();
        }
    }

    /**
     * 关闭跨域
     */
    public void closeCORS() {
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setPdfManager(PdfManager manager) {
        mPdfManager = manager;
    }

    public void setScrollDistance(float scrollDistance) {
        mScrollDistance = scrollDistance;
    }

    /**
     * 是否打开该控件的滑动事件
     */
    public void setScrollEnabled(boolean enable) {
        mScrollEnabled = enable;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // When locked, the super call is skipped and scrollTo pulls the content back to the
        // top-left corner, so the view never stays scrolled.
        if (mScrollEnabled) {
            super.onScrollChanged(l, t, oldl, oldt);
        } else {
            scrollTo(0, 0);
        }
    }
}
