/*
 * Gates every page load in the WebView and reports its failures. It captures special URLs (a
 * custom JSON scheme, tel:, PDF links, the dxmlicai scheme) before they load, and checks each page
 * URL on start and finish: it must be https with a host that SecurityHelper accepts, or a local
 * PDF. onPageStarted resets the error state, switches the activity's layout and loading view,
 * starts the timeout plugin and syncs cookies; onPageFinished cancels the timeout and reveals the
 * WebView after 200 ms unless an error page appeared. mUrl holds the last accepted page URL, and
 * the error callbacks compare failing URLs with it. A match gets an error view plus a report; any
 * other URL gets a CrabReporter report only. isLoadErrorPage, set by handleError and read by the
 * delayed reveal, links the error callbacks to the finish path.
 */
package com.baidu.finance.common.webview.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.baidu.finance.common.webview.PdfHelper;
import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.common.webview.common.SecurityHelper;
import com.baidu.finance.common.webview.common.WebConst;
import com.baidu.finance.common.webview.common.WebHelper;
import com.baidu.finance.common.webview.error.WebError;
import com.baidu.finance.common.webview.error.WebSslError;
import com.baidu.finance.common.webview.plugin.CookiePlugin;
import com.baidu.finance.common.webview.plugin.JsEventPlugin;
import com.baidu.finance.common.webview.plugin.TimeoutPlugin;
import com.baidu.finance.common.webview.plugin.core.PluginManager;
import com.baidu.finance.common.webview.system.SystemWebViewClient;
import com.baidu.finance.common.webview.util.WebUtils;
import com.baidu.finance.crab.CrabInfo;
import com.baidu.finance.utils.net.NetworkUtil;

import toast.Analytics;
import toast.CrabReporter;
import toast.ErrorLogger;

import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 自定义的WebViewClient
 */
public class FNWebViewClient extends SystemWebViewClient {

    // 自定义Scheme
    public static final String CUSTOM_SCHEME = "caifuFinance://";

    /**
     * Last URL accepted by onPageStarted or onPageFinished. It stays null until the first accepted
     * load, and while it is empty every error callback treats failures as belonging to some other
     * URL, so no error view is shown for them.
     */
    private String mUrl;
    // 是否已展示错误页
    private boolean isLoadErrorPage = false;
    /**
     * May be null, and every lookup below is guarded for that. Plugins are fetched by fixed string
     * keys and cast, so a key registered with a different plugin type would throw
     * ClassCastException inside the callback.
     */
    private PluginManager mPluginManager;

    /**
     * With a null manager the client still validates URLs and manages views, but it skips the JS
     * event reset, the timeout start and cancel, and cookie syncing.
     */
    public FNWebViewClient(PluginManager pluginManager) {
        this.mPluginManager = pluginManager;
    }

    /**
     * Branches are tried in order: custom scheme (case-insensitive prefix), tel:, PDF, dxmlicai
     * scheme, then the superclass decision. Returning true stops the WebView from loading the URL
     * itself, and the first three branches return true even when their own work fails.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Logged before any branch, so every navigation attempt appears in the log, including ones
        // that are later consumed.
        ErrorLogger.log("onPage shouldOverrideUrlLoading:" + url);
        boolean result = false;

        // Deal self custom scheme
        if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith(CUSTOM_SCHEME.toLowerCase())) {
            try {
                String query = url.substring(CUSTOM_SCHEME.length());
                JSONObject args = new JSONObject(query);
                final String method = args.optString("method");
                if ("backAuth".equals(method)) {
                    Context context = view.getContext();
                    // Only a context that is itself an Activity is finished; a wrapped context
                    // leaves the page open with nothing else happening.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            } catch (Exception e) {
                // ignore
            }
            // Set outside the try, so a custom-scheme URL is consumed even when its JSON fails to
            // parse, and never reaches the network.
            result = true;
        }
        //拨打电话
        else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
            try {
                // ACTION_DIAL opens the dialer with the number filled in and places no call. A
                // missing dialer or a parse failure is swallowed, and the URL is still consumed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                // ignore
            }
            result = true;
        } else if (PdfHelper.isPdfUrl(url)) {
            // PDF links open in a separate WebBrowser screen instead of this WebView, and
            // returning true keeps this page where it is.
            WebBrowser.start(view.getContext(), url);
            result = true;
        } else {

            //dxmlicai scheme 交由外部应用处理
            Uri uri = null;
            try {
                // Any exception from parsing or reading the scheme is caught below, and the URL
                // falls through to the superclass decision.
                uri = Uri.parse(url);
                if (uri != null) {
                    String scheme = uri.getScheme();
                    // The comparison is case-sensitive, so only the lowercase scheme "dxmlicai" is
                    // handed to an external app.
                    if ("dxmlicai".equals(scheme)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        try {
                            // If no installed app handles the intent, the exception is swallowed
                            // and the link is still consumed, so nothing visible happens.
                            view.getContext().startActivity(intent);
                        } catch (Exception e) {

                        }
                        return true;
                    }
                }
            } catch (Exception e) {
            }

            // Every URL not matched above, including ordinary https links, is decided by
            // SystemWebViewClient.
            result = super.shouldOverrideUrlLoading(view, url);
        }
        return result;
    }

    /**
     * The steps run in this order: validate, restrict file access for PDFs, record mUrl, cancel
     * the timeout, update the activity's views, install the hash-change hook, then look for an H5
     * error page. An invalid URL returns early, after isValidUrl has already shown the error view,
     * so the timeout is not cancelled on that path.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ErrorLogger.log("onPageFinished:" + url);

        // isValidUrl shows the URL error view and sends its own report when it rejects the URL.
        if (!isValidUrl(view, url)) {
            return;
        }

        // pdf页面禁止file协议跨域访问
        if (PdfHelper.isPdfUrl(url) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                view.getSettings().setAllowFileAccessFromFileURLs(false);
                view.getSettings().setAllowUniversalAccessFromFileURLs(false);
            } catch (Exception e) {

            }
        }

        // Recorded again at finish, so later error callbacks compare against the URL that actually
        // finished loading.
        mUrl = url;

        if (mPluginManager != null) {

            // 取消超时
            TimeoutPlugin timeoutPlugin = (TimeoutPlugin) mPluginManager.getPlugin("TIMEOUT_PLUGIN");
            if (timeoutPlugin != null) {
                // Stops the timer that onPageStarted started for this load, so the timeout plugin
                // does not fire for a page that completed.
                timeoutPlugin.cancel();
            }
        }

        // Null when the WebView is not hosted by an FNWebActivity. Then no views change and no
        // finish report is sent, but the hash hook and the H5 error check below still run.
        FNWebActivity fnWebActivity = WebUtils.getFnWebActivity(view);

        // The flag is copied from the activity, because the activity's error view may have been
        // shown by paths other than handleError in this class.
        if (fnWebActivity != null) {
            // 判断是否正在展示错误页
            if (!fnWebActivity.isShowErrorView()) {
                isLoadErrorPage = false;

            } else {
                isLoadErrorPage = true;
            }

            if (!isLoadErrorPage) {
                // The 200 ms delay lets error callbacks that arrive just after finishing set
                // isLoadErrorPage through handleError. The Runnable re-reads the field when it
                // runs, so an error inside that window keeps the loading view up and the WebView
                // hidden.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 期间未出现错误页时才展示WebView
                        if (!isLoadErrorPage) {
                            fnWebActivity.hideLoadingView();
                            fnWebActivity.showWebView();
                        }
                    }
                }, 200);
            }

            // The finish report is sent only when the activity's isWebEnv flag is set. Reporting
            // errors are swallowed so they cannot interrupt the rest of this callback.
            if (fnWebActivity.isWebEnv) {
                //页面加载完成
                try {
                    CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                            .setMessage("【WebView】onPageFinished")
                            .setUrl(url)
                            .setType(CrabInfo.Type.WEB_LOAD_FINISHED).build());
                } catch (Exception e) {
                }
            }
        }

        // Runs for each valid finished page. Each new document starts without the handler, so it
        // has to be installed again on every load.
        handleOnHashChange(view);

        // 检查当前页面是否含有H5异常页
        if(WebHelper.isContainsH5ErrorPage(url)){
            // 用以覆盖服务异常页面
            if (!NetworkUtil.isNetworkConnected(view.getContext())) {
                // WebHelper flagged this URL as the page's own H5 error page, and the native error
                // view is shown over it. Offline, the network error view is used; otherwise
                // handleErrorMsg checks connectivity again and shows the general load error.
                handleNetError(view);
            }else {
                handleErrorMsg(view);
            }

            //服务异常
            try {
                // Reported whichever error view was chosen above, so every intercepted H5 error
                // page leaves one WEB_H5_ERROR record.
                CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                        .setMessage("【WebView】拦截H5异常错误页")
                        .setUrl(url)
                        .setType(CrabInfo.Type.WEB_H5_ERROR).build());
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The flag is reset before the network check, so a new load never inherits the previous
        // page's error state. With no network the method shows the network error and returns.
        // Logging, analytics, validation, layout changes, the timeout start and cookie syncing are
        // all skipped, and mUrl keeps its old value.
        super.onPageStarted(view, url, favicon);

        //进入新页面时重置错误页状态
        isLoadErrorPage = false;
        //进入网络异常页面
        if (!NetworkUtil.isNetworkConnected(view.getContext())) {
            handleNetError(view);
            return;
        }

        ErrorLogger.log("onPageStarted:" + url);
        // Counted for every started load that passed the network check, including loads that
        // validation rejects just after.
        Analytics.onEvent(view.getContext(), "A_Webview_RequestTimes");

        // A rejected URL leaves mUrl and the plugins untouched, so error callbacks keep comparing
        // against the previous accepted page.
        if (!isValidUrl(view, url)) {
            return;
        }

        //自定义scheme不处理
        if (url.toLowerCase().startsWith(CUSTOM_SCHEME.toLowerCase())) {
            return;
        }

        // Only URLs that passed validation become mUrl. This is the value the error callbacks use
        // to tell the main page apart from sub-resources.
        mUrl = url;

        FNWebActivity fnWebActivity = WebUtils.getFnWebActivity(view);

        if (fnWebActivity != null) {

            //适配全屏样式已经普通样式
            if (url.contains("fullWebView=1")) {
                fnWebActivity.loadFullScreenLayout();
            } else {
                fnWebActivity.loadCommonLayout();
            }

            // 重置标题
            fnWebActivity.resetTitle();
            // The previous error view is hidden and the loading view shown here. The 200 ms task
            // scheduled in onPageFinished swaps them back unless an error occurs first.
            fnWebActivity.hideErrorView();
            fnWebActivity.showLoadingView();
        }

        if (mPluginManager != null) {

            JsEventPlugin jsEventPlugin = (JsEventPlugin) mPluginManager.getPlugin("JS_EVENT_PLUGIN");
            if (jsEventPlugin != null) {
                // Reset once per page start, so JS event state from the previous document does not
                // carry over.
                jsEventPlugin.reset();
            }

            TimeoutPlugin timeoutPlugin = (TimeoutPlugin) mPluginManager.getPlugin("TIMEOUT_PLUGIN");
            if (timeoutPlugin != null) {
                // Paired with cancel() in onPageFinished. Loads that fail validation or start
                // offline never reach this line, so no timer runs for them.
                timeoutPlugin.start();
            }

            CookiePlugin cookiePlugin = (CookiePlugin) mPluginManager.getPlugin("COOKIE_PLUGIN");
            if (cookiePlugin != null) {
                // Cookies are first synced from the H5 side for this URL and then written for it,
                // in that order, before the page's requests go out.
                cookiePlugin.syncCookieFromH5(url);
                cookiePlugin.setCookiesForH5(url);
            }

        }
    }

    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
        // This legacy overload acts only below API 23. On newer devices the WebResourceRequest
        // overload does the work, so the same failure is not handled twice.
        super.onReceivedError(view, errorCode, description, failingUrl);

        /*
        API < 23/M / Android 版本小于6.0
        */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            if (!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(failingUrl) && mUrl.equals(failingUrl)) {
                Analytics.onEvent(view.getContext(), "A_Webview_RequestOtherError");
                // handleErrorMsg picks the network error view when offline, and otherwise the
                // general load error.
                handleErrorMsg(view);

                // 当前页面的错误
                try {
                    // isMainFrame=true routes the report to a webError_ method. Reporting failures
                    // are swallowed so the callback always returns.
                    onReceivedErrorUpload(errorCode, description, failingUrl, true);
                }catch (Exception e){

                }

            } else {
                //非当前页面的请求错误
                try {
                    // Sub-resource or other failures get no error view, only a report through a
                    // webIgnoreError_ method.
                    onReceivedErrorUpload(errorCode, description, failingUrl, false);
                }catch (Exception e){
                }
            }

        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Called with the request and error objects on API 23 and later, and it acts only behind
        // the same version guard.
        super.onReceivedError(view, request, error);
        /*
        API >= 23/M / Android 版本大于等于6.0
        */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // A null request or URL, or an empty mUrl, counts as "not the current page" and falls
            // to the report-only branch.
            if (!TextUtils.isEmpty(mUrl) && null != request && null != request.getUrl() && !TextUtils.isEmpty(request.getUrl().toString()) && mUrl.equals(request.getUrl().toString())) {
                Analytics.onEvent(view.getContext(), "A_Webview_RequestOtherError");
                handleErrorMsg(view);

                // 当前页面的错误
                try{
                    // getDescription returns a CharSequence, which is turned into a String for the
                    // report.
                    onReceivedErrorUpload(error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString(),true);
                }catch (Exception e){

                }

            } else {
                //非当前页面的请求错误
                try {
                    // With a null request this line throws inside the try, so in that case nothing
                    // is reported.
                    onReceivedErrorUpload(error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString(), false);
                }catch (Exception e){
                }
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // HTTP status errors are handled here only on API 23 and later; below that this class
        // reacts to none.
        super.onReceivedHttpError(view, request, errorResponse);
        /*
        API >= 23/M / Android 版本大于等于6.0
        */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Counted for every HTTP error, including sub-resources like scripts, before the
            // current-page filter below is applied.
            Analytics.onEvent(view.getContext(), "A_Webview_RequestOtherError");

            // 需要对当前URL和错误码进行验证,以过滤掉Js等异常，不做报错处理
            if (!TextUtils.isEmpty(mUrl) && null != request && null != request.getUrl() && !TextUtils.isEmpty(request.getUrl().toString()) && mUrl.equals(request.getUrl().toString())) {

                //校验错误码是否需要处理
                if (SecurityHelper.isErrStatusCodeVerity(errorResponse.getStatusCode())) {
                    // Only status codes that SecurityHelper.isErrStatusCodeVerity accepts, on the
                    // current page, show the server error view and send a WEB_HTTP_ERROR report.
                    // All other codes are ignored.
                    handleServerError(view);

                    try {
                        CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                                .setCode(errorResponse.getStatusCode())
                                .setMessage("【WebView】onReceivedHttpError")
                                .setUrl(request.getUrl().toString())
                                .setType(CrabInfo.Type.WEB_HTTP_ERROR).build());
                    } catch (Exception e) {
                    }
                }
            }
        }

    }

    /**
     * The superclass is not called, so the handler is settled only by proceed or cancel below. An
     * exception thrown before either call leaves it unsettled.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        //当前页面的ssl错误
        if (!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(error.getUrl()) && mUrl.equals(error.getUrl())) {
            // Counted only for SSL errors on the current page; the other branch is not counted.
            Analytics.onEvent(view.getContext(), "A_Webview_RequestOtherError");

            // These four primary errors are the only ones allowed a certificate check. Every other
            // kind is cancelled outright in the else branch.
            if ((SslError.SSL_UNTRUSTED == error.getPrimaryError())
                    || (SslError.SSL_EXPIRED == error.getPrimaryError())
                    || (SslError.SSL_INVALID == error.getPrimaryError())
                    || (SslError.SSL_DATE_INVALID == error.getPrimaryError())) {
                try {
                    // The certificate is accepted if SecurityHelper.checkSslCert matches it
                    // against any of three fixed strings. A match proceeds with the load and
                    // reports it as not blocked. If any of these calls throws, the catch skips
                    // proceed, cancel and the report together.
                    if (SecurityHelper.checkSslCert(error.getCertificate(), "4bb2f551dafafaf0c2d30578bee6546df67700d853fec897836097b5fe13e477")
                            || SecurityHelper.checkSslCert(error.getCertificate(), "2b4af6070f27559d2d0f7c43a6f8be6f8291ffb2712386a4f6a3b2fa4ff74188")
                            || SecurityHelper.checkSslCert(error.getCertificate(), "955d4b3489dd0990164c235b584bf1b6ed1ba6ffd5bc1069b2140fc3bca55001")
                            ) {
                        handler.proceed();
                        onReceivedSslErrorUpload(error.getPrimaryError(), error.getCertificate().toString(), error.getUrl(), false);
                    } else {
                        // No match means the load is cancelled, the SSL error view is shown, and
                        // the report is sent as blocked.
                        handler.cancel();
                        handleSslError(view);
                        onReceivedSslErrorUpload(error.getPrimaryError(), error.getCertificate().toString(), error.getUrl(), true);
                    }
                } catch (Exception e) {
                }
            } else {
                //默认都不放过
                handler.cancel();
                // Primary errors outside the four above are always cancelled and shown. Only the
                // report is guarded against exceptions.
                handleSslError(view);

                try {
                    onReceivedSslErrorUpload(error.getPrimaryError(), error.getCertificate().toString(), error.getUrl(), true);
                } catch (Exception e) {
                }

            }
        } else {
            try {
                // SSL errors on URLs other than mUrl, such as sub-resources, are cancelled quietly
                // without an error view and reported as not blocked.
                handler.cancel();
                onReceivedSslErrorUpload(error.getPrimaryError(), error.getCertificate().toString(), error.getUrl(), false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Accepts a URL only if it is non-empty, not about:blank, and either a local PDF or an https
     * URL whose host passes SecurityHelper.isHostVerify. Each rejection shows the URL error view
     * and sends one WEB_URL_ERROR report with its own message before returning false.
     */
    private boolean isValidUrl(WebView view, final String url) {
        try {
            /**
             * 非法的url
             */
            if (TextUtils.isEmpty(url) || url.equals("about:blank")) {
                // Both an empty string and about:blank count as invalid, so loading about:blank in
                // this WebView shows the URL error view.
                handleErrorUrl(view);

                CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                        .setMessage("【WebView】Url非法")
                        .setUrl(url)
                        .setType(CrabInfo.Type.WEB_URL_ERROR).build());

                return false;
            }

            // 本地PDF页面中的链接校验通过时直接放行
            if (url.startsWith("file:///android_asset/pdf/viewer.html?file=")) {
                String urlInner = url.substring("file:///android_asset/pdf/viewer.html?file=".length(), url.length());
                if (isValidUrl(view, urlInner)) {
                    return true;
                }
            }

            // 本地pdf文件放行
            if (PdfHelper.isLocalPdfUrl(url)) {
                // Local PDFs that PdfHelper recognises skip the https and host checks.
                return true;
            }

            //拦截校验
            URL u = new URL(url);
            if (!u.getProtocol().equalsIgnoreCase("https")) {
                handleErrorUrl(view);

                CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                        .setMessage("【WebView】非https请求拦截")
                        .setUrl(url)
                        .setType(CrabInfo.Type.WEB_URL_ERROR).build());
                return false;
            }

            //校验hostname
            if (!SecurityHelper.isHostVerify(u.getHost())) {

                // The hostname must pass SecurityHelper.isHostVerify even over https. A failure
                // here is reported apart from the protocol failure by its message.
                handleErrorUrl(view);

                CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                        .setMessage("【WebView】hostname校验失败")
                        .setUrl(url)
                        .setType(CrabInfo.Type.WEB_URL_ERROR).build());
                return false;
            }

        } catch (Exception e) {
            // Catches URL parse failures and any exception thrown by the helpers or the reporter
            // above. If the reporter throws after an error view was shown, the view is shown again
            // and a second report is attempted.
            handleErrorUrl(view);

            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setMessage("【WebView】Url解析异常")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_URL_ERROR).build());
            return false;
        }

        // Reached only when the https protocol and host checks both passed.
        return true;
    }

    /**
     * Each helper pairs an errType with an index into WebConst.ERROR_TIP_TITLE and ERROR_TIP_DESC.
     * Indexes 0 to 4 are used, so both arrays need at least five entries. URL rejections use index
     * 0 with type 2.
     */
    private void handleErrorUrl(WebView view) {
        handleError(view, 2, WebConst.ERROR_TIP_TITLE[0], WebConst.ERROR_TIP_DESC[0]);
    }

    private void handleErrorMsg(WebView view) {
        //无网络
        if (!NetworkUtil.isNetworkConnected(view.getContext())) {
            // Offline, the network error takes priority even though the caller saw a load or H5
            // error.
            handleNetError(view);
        } else {
            // Uses type 3 like handleNetError, but index 1 texts instead of index 3.
            handleError(view, 3, WebConst.ERROR_TIP_TITLE[1], WebConst.ERROR_TIP_DESC[1]);
        }

    }

    private void handleSslError(WebView view) {
        // SSL rejections use type 4 with index 2 texts.
        handleError(view, 4, WebConst.ERROR_TIP_TITLE[2], WebConst.ERROR_TIP_DESC[2]);
    }

    private void handleNetError(WebView view) {
        // Network errors share type 3 with the general load error and are told apart only by their
        // index 3 texts.
        handleError(view, 3, WebConst.ERROR_TIP_TITLE[3], WebConst.ERROR_TIP_DESC[3]);
    }

    private void handleServerError(WebView view) {
        // Reached only from onReceivedHttpError, with type 1 and index 4 texts.
        handleError(view, 1, WebConst.ERROR_TIP_TITLE[4], WebConst.ERROR_TIP_DESC[4]);
    }

    private void handleError(WebView view, int errType, String title, String desc) {
        // Without a hosting FNWebActivity nothing is shown and isLoadErrorPage is left unchanged.
        FNWebActivity fnWebActivity = WebUtils.getFnWebActivity(view);
        if (fnWebActivity != null) {
            // Set before the activity call, so a 200 ms reveal still pending from onPageFinished
            // sees the flag and keeps the WebView hidden.
            isLoadErrorPage = true;
            fnWebActivity.handleError(view, errType, title, desc);
        }
    }

    /**
     * 添加监听地址的onHashChange事件
     */
    private void handleOnHashChange(WebView view) {
        try {
            // Each hash change then calls window.prompt with the fixed text {method:onHashChange},
            // which goes to whatever handles JavaScript prompts for this WebView. Failures while
            // injecting are ignored.
            view.loadUrl("javascript:" + "window.onhashchange = function() { window.prompt(\"{method:onHashChange}\");};");
        } catch (Exception e) {

        }

    }

    /**
     * ssl错误上报
     */
    private void onReceivedSslErrorUpload(int primaryError,String certificate,String url,boolean isBlocked){
        //拦截了
        if(isBlocked){
            // Blocked errors go to webSslError. Both targets build the same report contents, so
            // the method chosen is what records whether the load was blocked.
            webSslError(primaryError,certificate,url);
        }else {
            // Errors the handler let through, or cancelled quietly for other URLs, go here.
            webIgnoreSslError(primaryError,certificate,url);
        }
    }

    /**
     * error上报
     * 按是否为当前页面的错误分别上报
     */
    private void onReceivedErrorUpload(int errorCode,String description,String url,boolean isMainFrame){
        //按WebView错误码分类上报
        switch (errorCode){
            // Each listed code goes to a pair of methods: webError_ for the current page and
            // webIgnoreError_ for the rest. Every target builds a WEB_ERROR report with the code,
            // URL, platform description and WebError.getErrorDesc text. The split affects only
            // which method runs.
            case -4:
                if(isMainFrame){
                    webError_ERROR_AUTHENTICATION(errorCode,description,url);
                }else {
                    webIgnoreError_ERROR_AUTHENTICATION(errorCode,description,url);
                }
                break;
            case -12:
                if(isMainFrame){
                    webError_ERROR_BAD_URL(errorCode,description,url);
                }else {
                    webIgnoreError_ERROR_BAD_URL(errorCode,description,url);
                }
                break;
            case -6:
                if(isMainFrame){
                    webError_ERROR_CONNECT(errorCode,description,url);
                }else {
                    webIgnoreError_ERROR_CONNECT(errorCode,description,url);
                }
                break;
            case -11:
                if(isMainFrame){
                    webError_ERROR_FAILED_SSL_HANDSHAKE(errorCode,description,url);
                }else {
                    webIgnoreError_ERROR_FAILED_SSL_HANDSHAKE(errorCode,description,url);
                }
                break;
            case -13:
                if(isMainFrame){
                    webError_ERROR_FILE(errorCode,description,url);
                }else {
                    webIgnoreError_ERROR_FILE(errorCode,description,url);
                }
                break;
            case -14:
                if(isMainFrame){
                    webError_ERROR_FILE_NOT_FOUND(errorCode,description,url);
                }else {
                    webIgnoreError_ERROR_FILE_NOT_FOUND(errorCode,description,url);
                }
                break;
            case -2:
                if(isMainFrame){
                    webError_ERROR_HOST_LOOKUP(errorCode,description,url);
                }else {
                    webIgnoreError_ERROR_HOST_LOOKUP(errorCode,description,url);
                }
                break;
            case -7:
                if(isMainFrame){
                    webError_ERROR_IO(errorCode,description,url);
                }else {
                    webIgnoreError_ERROR_IO(errorCode,description,url);
                }
                break;
            case -5:
                if(isMainFrame){
                    webError_ERROR_PROXY_AUTHENTICATION(errorCode,description,url);
                }else {
                    webIgnoreError_ERROR_PROXY_AUTHENTICATION(errorCode,description,url);
                }
                break;
            case -9:
                if(isMainFrame){
                    webError_ERROR_REDIRECT_LOOP(errorCode,description,url);
                }else {
                    webIgnoreError_ERROR_REDIRECT_LOOP(errorCode,description,url);
                }
                break;
            case -8:
                if(isMainFrame){
                    webError_ERROR_TIMEOUT(errorCode,description,url);
                }else {
                    webIgnoreError_ERROR_TIMEOUT(errorCode,description,url);
                }
                break;
            case -15:
                if(isMainFrame){
                    webError_ERROR_TOO_MANY_REQUESTS(errorCode,description,url);
                }else {
                    webIgnoreError_ERROR_TOO_MANY_REQUESTS(errorCode,description,url);
                }
                break;
            case -1:
                if(isMainFrame){
                    webError_ERROR_UNKNOWN(errorCode,description,url);
                }else {
                    webIgnoreError_ERROR_UNKNOWN(errorCode,description,url);
                }
                break;
            case -16:
                if(isMainFrame){
                    webError_ERROR_UNSAFE_RESOURCE(errorCode,description,url);
                }else {
                    webIgnoreError_ERROR_UNSAFE_RESOURCE(errorCode,description,url);
                }
                break;
            case -3:
                if(isMainFrame){
                    webError_ERROR_UNSUPPORTED_AUTH_SCHEME(errorCode,description,url);
                }else {
                    webIgnoreError_ERROR_UNSUPPORTED_AUTH_SCHEME(errorCode,description,url);
                }
                break;
            case -10:
                if(isMainFrame){
                    webError_ERROR_UNSUPPORTED_SCHEME(errorCode,description,url);
                }else {
                    webIgnoreError_ERROR_UNSUPPORTED_SCHEME(errorCode,description,url);
                }
                break;
            case 1:
                if(isMainFrame){
                    webError_SAFE_BROWSING_THREAT_MALWARE(errorCode,description,url);
                }else {
                    webIgnoreError_SAFE_BROWSING_THREAT_MALWARE(errorCode,description,url);
                }
                break;
            case 2:
                if(isMainFrame){
                    webError_SAFE_BROWSING_THREAT_PHISHING(errorCode,description,url);
                }else {
                    webIgnoreError_SAFE_BROWSING_THREAT_PHISHING(errorCode,description,url);
                }
                break;
            case 0:
                if(isMainFrame){
                    webError_SAFE_BROWSING_THREAT_UNKNOWN(errorCode,description,url);
                }else {
                    webIgnoreError_SAFE_BROWSING_THREAT_UNKNOWN(errorCode,description,url);
                }
                break;
            case 3:
                if(isMainFrame){
                    webError_SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE(errorCode,description,url);
                }else {
                    webIgnoreError_SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE(errorCode,description,url);
                }
                break;
            // Codes not listed above, positive or negative, end up in the OTHER_ERROR pair with
            // the same report layout.
            default:
                //不在上述列表中,其他原因
                if(isMainFrame){
                    webError_OTHER_ERROR(errorCode,description,url);
                }else {
                    webIgnoreError_OTHER_ERROR(errorCode,description,url);
                }
        }
    }


    /**
     * 当前页面error上报
     */
    private void webError_ERROR_AUTHENTICATION(int errorCode,String description,String url){
        //认证错误
        try {
            // Reached from case -4 with isMainFrame true. The map holds two entries, the platform
            // description and WebError's text for the code. A null description is stored as is,
            // since HashMap allows null values.
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -11 for the current page. Like the other webError_ methods, any exception
     * during reporting is swallowed so the WebView callback always finishes.
     */
    private void webError_ERROR_FAILED_SSL_HANDSHAKE(int errorCode,String description,String url){
        //sslHandshake错误上传
        try {
            //sslHandshake错误.
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -6 for the current page. The report repeats the code both in setCode and,
     * through WebError.getErrorDesc, as text in the extras.
     */
    private void webError_ERROR_CONNECT(int errorCode, String description, String url) {
        try {
            // 服务器或代理服务器无法连接.
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -12 when the failing URL equals mUrl. The URL in the report is the failing
     * URL passed by the callback.
     */
    private void webError_ERROR_BAD_URL(int errorCode,String description,String url){
        try {
            // URL 无效.
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -13 for the current page, with the same two extras as its siblings.
     */
    private void webError_ERROR_FILE(int errorCode,String description,String url){
        try {
            // 一般文件错误.
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -14 for the current page. The builder chain matches the others, only laid
     * out on fewer lines.
     */
    private void webError_ERROR_FILE_NOT_FOUND(int errorCode,String description,String url){
        try {
            //文件未找到.
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR).setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -2 for the current page. The caller has already shown the error view
     * before this report is built.
     */
    private void webError_ERROR_HOST_LOOKUP(int errorCode,String description,String url){
        try {
            //域名解析失败
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -7 for the current page. The map is sized for its two entries.
     */
    private void webError_ERROR_IO(int errorCode,String description,String url){
        try {
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -5 for the current page, reported under the same "onReceivedError" message
     * as every other code.
     */
    private void webError_ERROR_PROXY_AUTHENTICATION(int errorCode,String description,String url){
        try {
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -9 for the current page. The code in the report keeps its original
     * negative value.
     */
    private void webError_ERROR_REDIRECT_LOOP(int errorCode,String description,String url){
        try {
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -8 for the current page. This is a WebView-reported code and is separate
     * from TimeoutPlugin, which onPageFinished cancels.
     */
    private void webError_ERROR_TIMEOUT(int errorCode,String description,String url){
        try {
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -15 for the current page, with the standard two-entry extras.
     */
    private void webError_ERROR_TOO_MANY_REQUESTS(int errorCode,String description,String url){
        try {
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -1 for the current page. Codes that are not listed go to
     * webError_OTHER_ERROR instead of here.
     */
    private void webError_ERROR_UNKNOWN(int errorCode,String description,String url){
        try {
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -16 for the current page. The report type is WEB_ERROR like all the
     * others, with no separate type.
     */
    private void webError_ERROR_UNSAFE_RESOURCE(int errorCode,String description,String url){
        try {
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -3 for the current page, with the same report layout.
     */
    private void webError_ERROR_UNSUPPORTED_AUTH_SCHEME(int errorCode,String description,String url){
        try {
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -10 for the current page, with the same report layout.
     */
    private void webError_ERROR_UNSUPPORTED_SCHEME(int errorCode,String description,String url){
        try {
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case 1 for the current page. It is one of the non-negative cases 0 to 3 that
     * the switch lists separately.
     */
    private void webError_SAFE_BROWSING_THREAT_MALWARE(int errorCode,String description,String url){
        try {
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case 2 for the current page, with the same report layout.
     */
    private void webError_SAFE_BROWSING_THREAT_PHISHING(int errorCode,String description,String url){
        try {
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case 0 for the current page. A zero code is therefore reported here rather than
     * in the default branch.
     */
    private void webError_SAFE_BROWSING_THREAT_UNKNOWN(int errorCode,String description,String url){
        try {
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case 3 for the current page, with the same report layout.
     */
    private void webError_SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE(int errorCode,String description,String url){
        try {
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Default target for the current page. Any code outside the listed set, for example -20 or 7,
     * is reported here with its raw value.
     */
    private void webError_OTHER_ERROR(int errorCode,String description,String url){
        try {
            //其他异常
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR).setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * 非当前页面error上报
     */
    private void webIgnoreError_ERROR_AUTHENTICATION(int errorCode,String description,String url){
        // Reached from case -4 when the failing URL is not mUrl. No error view was shown, and this
        // report is the only trace of the failure.
        try {
            //认证错误
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -11 for a non-current URL. The report is identical in shape to the
     * current-page version.
     */
    private void webIgnoreError_ERROR_FAILED_SSL_HANDSHAKE(int errorCode,String description,String url){
        try {
            //sslHandshake错误.
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -6 for a non-current URL, with the standard two extras.
     */
    private void webIgnoreError_ERROR_CONNECT(int errorCode, String description, String url) {
        try {
            // 服务器或代理服务器无法连接.
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -12 for a non-current URL, or when mUrl is still empty.
     */
    private void webIgnoreError_ERROR_BAD_URL(int errorCode,String description,String url){
        try {
            // URL 无效.
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -13 for a non-current URL, reported without any view change.
     */
    private void webIgnoreError_ERROR_FILE(int errorCode,String description,String url){
        try {
            // 一般文件错误.
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -14 for a non-current URL, with exceptions swallowed like its siblings.
     */
    private void webIgnoreError_ERROR_FILE_NOT_FOUND(int errorCode,String description,String url){
        try {
            //文件未找到.
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -2 for a non-current URL, such as a sub-resource on another host.
     */
    private void webIgnoreError_ERROR_HOST_LOOKUP(int errorCode,String description,String url){
        try {
            //域名解析失败
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -7 for a non-current URL, with the standard report layout.
     */
    private void webIgnoreError_ERROR_IO(int errorCode,String description,String url){
        try {
            // 通信失败.
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -5 for a non-current URL, with the standard report layout.
     */
    private void webIgnoreError_ERROR_PROXY_AUTHENTICATION(int errorCode,String description,String url){
        try {
            //  代理服务器需要身份验证.
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -9 for a non-current URL, with the standard report layout.
     */
    private void webIgnoreError_ERROR_REDIRECT_LOOP(int errorCode,String description,String url){
        try {
            //重定向次数过多.
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -8 for a non-current URL, with the standard report layout.
     */
    private void webIgnoreError_ERROR_TIMEOUT(int errorCode,String description,String url){
        try {
            //连接超时.
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -15 for a non-current URL, with the standard report layout.
     */
    private void webIgnoreError_ERROR_TOO_MANY_REQUESTS(int errorCode,String description,String url){
        try {
            //太多请求.
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -1 for a non-current URL, with the standard report layout.
     */
    private void webIgnoreError_ERROR_UNKNOWN(int errorCode,String description,String url){
        try {
            //未知错误.
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -16 for a non-current URL, with the standard report layout.
     */
    private void webIgnoreError_ERROR_UNSAFE_RESOURCE(int errorCode,String description,String url){
        try {
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -3 for a non-current URL, with the standard report layout.
     */
    private void webIgnoreError_ERROR_UNSUPPORTED_AUTH_SCHEME(int errorCode,String description,String url){
        try {
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case -10 for a non-current URL, with the standard report layout.
     */
    private void webIgnoreError_ERROR_UNSUPPORTED_SCHEME(int errorCode,String description,String url){
        try {
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case 1 for a non-current URL, with the standard report layout.
     */
    private void webIgnoreError_SAFE_BROWSING_THREAT_MALWARE(int errorCode,String description,String url){
        try {
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case 2 for a non-current URL, with the standard report layout.
     */
    private void webIgnoreError_SAFE_BROWSING_THREAT_PHISHING(int errorCode,String description,String url){
        try {
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case 0 for a non-current URL, with the standard report layout.
     */
    private void webIgnoreError_SAFE_BROWSING_THREAT_UNKNOWN(int errorCode,String description,String url){
        try {
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Reached from case 3 for a non-current URL, with the standard report layout.
     */
    private void webIgnoreError_SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE(int errorCode,String description,String url){
        try {
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Default target for non-current URLs, taking any code outside the listed set.
     */
    private void webIgnoreError_OTHER_ERROR(int errorCode,String description,String url){
        try {
            //其他异常
            HashMap<String, String> extras = new HashMap<String, String>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(url)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras).build());

        } catch (Exception e) {
        }
    }

    /**
     * Used for SSL errors that were cancelled. The primary error goes in both as a decimal string
     * and as WebSslError's text, and the certificate as its toString form. There is no setCode and
     * no try here, so exceptions reach the caller's try.
     */
    private void webSslError(int primaryError, String certificate, String url){
        HashMap<String, String> extras = new HashMap<String, String>(3);
        extras.put("primary error", primaryError + "");
        extras.put("primary error message",  WebSslError.getSslErrorDesc(primaryError));
        extras.put("certificate", certificate);
        CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                .setMessage("【WebView】onReceivedSslError")
                .setUrl(url)
                .setExtras(extras)
                .setType(CrabInfo.Type.WEB_SSL_ERROR)
                .build());
    }


    /**
     * Used for SSL errors that were let through by the certificate match or cancelled for
     * non-current URLs. Its report contents match webSslError exactly.
     */
    private void webIgnoreSslError(int primaryError, String certificate, String url){
        HashMap<String, String> extras = new HashMap<String, String>(3);
        extras.put("primary error", primaryError + "");
        extras.put("primary error message",  WebSslError.getSslErrorDesc(primaryError));
        extras.put("certificate", certificate);
        CrabReporter.report(new CrabInfo.Builder(this.getClass().getName())
                .setMessage("【WebView】onReceivedSslError")
                .setUrl(url)
                .setExtras(extras)
                .setType(CrabInfo.Type.WEB_SSL_ERROR)
                .build());
    }

}
