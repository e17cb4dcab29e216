/*
 * Shows a full-screen web page for the URL given in the "url" extra. `onCreate` creates the
 * progress dialog, reads the URL, then sets up the web view. That setup turns JavaScript on,
 * exposes a `ConsumeJavascriptInterface` to the page as `CROWD_FUNDING`, writes the login cookie
 * and finally loads the URL. The static accessors let the web client and the bridge reach the
 * view, dialog, error tip and `cookieSynced` flag. The back key steps back through web history
 * before closing the screen.
 */
package com.baidu.finance.product.v2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.sylara.finance.FinanceApplication;
import com.baidu.finance.R;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.mobstat.StatService;
import com.baidu.sapi2.SapiAccountManager;

import unnamed.ActivityTracker;
import unnamed.CrowdWebViewClient;
import unnamed.UserSession;

/**
 * 无标题栏的WebView界面
 *
 */
public class WebViewWithoutTitleActivity extends BaseActivity {
    private WebView webView;
    private TextView errorTip;
    private Dialog progressDialog; // 进度条弹出框
    /**
     * Never changed inside this class; outside helpers read and set it through the static
     * accessors.
     */
    private boolean cookieSynced = false;

    private String url;

    public static boolean isCookieSynced(WebViewWithoutTitleActivity activity) {
        return activity.cookieSynced;
    }

    public static boolean setCookieSynced(WebViewWithoutTitleActivity activity, boolean cookieSynced) {
        activity.cookieSynced = cookieSynced;
        return cookieSynced;
    }

    public static Dialog getProgressDialog(WebViewWithoutTitleActivity activity) {
        return activity.progressDialog;
    }

    public static WebView getWebView(WebViewWithoutTitleActivity activity) {
        return activity.webView;
    }

    public static TextView getErrorTip(WebViewWithoutTitleActivity activity) {
        return activity.errorTip;
    }

    /**
     * 启动此activity.
     *
     * @param context context
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewWithoutTitleActivity.class);
        // The key must match the one `readUrl` reads.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview_activity_layout);
        // Created before the web view starts loading, so the client can reach it through
        // `getProgressDialog` from the first page event.
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, "正在加载", null, true);
        readUrl();
        initViews();

        ActivityTracker.register(this);
    }

    private void readUrl() {
        // With no extras, `url` stays null and is passed on unchanged to the cookie sync and
        // `loadUrl`.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        initErrorTip();
        initWebView();
    }

    /**
     * 初始化错误提示框
     */
    private void initErrorTip() {
        errorTip = (TextView) findViewById(R.id.webview_error_tip);
    }

    /**
     * 初始化WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview_content);
        // The client gets this activity and can reach the view, dialog and error tip through the
        // static accessors.
        webView.setWebViewClient(new CrowdWebViewClient(this));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        ConsumeJavascriptInterface cji = new ConsumeJavascriptInterface(this);
        // Page script reaches the bridge as `window.CROWD_FUNDING`. Only its
        // `@JavascriptInterface` methods, `back` and `login`, are callable from the page.
        webView.addJavascriptInterface(cji, "CROWD_FUNDING");
        // Cookies are written before `loadUrl` so the first request already carries them.
        syncCookies(this, url);
        webView.loadUrl(url);
    }

    // 将BDUSS存入Cookie
    private void syncCookies(Context context, String url) {
        // The sync manager must be created before `getInstance` is used below.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are dropped first so an earlier session's cookie is not sent with the
        // new one.
        cookieManager.removeSessionCookie();// 移除旧cookie

        String cookie = buildCookieString();
        // Set for the fixed portal host whatever `url` is.
        cookieManager.setCookie("https://portal.example", cookie);
        CookieSyncManager.getInstance().sync();
    }

    // 拼接Cookie字串
    private String buildCookieString() {
        // Adds the BDUSS cookie only when the account manager reports a login and the session
        // holds a non-empty BDUSS; otherwise the result is empty. The Domain attribute with a
        // leading dot covers the portal's subdomains.
        StringBuffer sb = new StringBuffer();
        boolean isLogin = SapiAccountManager.getInstance().isLogin();
        if (isLogin) {
            String bduss = UserSession.getInstance(FinanceApplication.getAppContext()).getBduss();
            if (!TextUtils.isEmpty(bduss)) {
                sb.append("BDUSS=" + bduss + ";HttpOnly;Secure;Domain=.portal.example;");
            }
        }
        return sb.toString();
    }

    /**
     * 返回键优先在WebView内后退，无法后退时关闭界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring repeat count 0 makes a held key step back only once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics are started here and stopped in `onPause`.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.unregister(this);
    }
}
