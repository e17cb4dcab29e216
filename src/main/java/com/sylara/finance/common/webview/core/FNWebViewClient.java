/*
 * Runs the page lifecycle of an in-app WebView. It sorts each navigation into one of several
 * handling paths: a custom JSON command scheme, dialer, store, PDF, router, whitelisted
 * external-app schemes, or a normal load with cookie sync. It switches the owning FNWebPage
 * between its loading, content and error views, and turns network, HTTP and SSL failures into
 * error screens and crash-report events. Two pieces of state are shared across callbacks: mUrl,
 * the main page URL that error callbacks compare against to tell a page failure from a
 * sub-resource failure, and isLoadErrorPage, which page start clears, the error helpers set and
 * page finish reads before revealing content. A timeout plugin is started when a page starts and
 * cancelled when it finishes or when an HTTP auth prompt appears, and resource requests may be
 * answered from a local cache. Most tracking and reporting is skipped when the host activity's
 * isSimple flag is set.
 */
package com.sylara.finance.common.webview.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.finance.R;
import com.sylara.finance.app.common.AppFlags;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.component.web.WebSecurityHelper;
import com.sylara.finance.app.model.SchemeWhiteList;
import com.sylara.finance.common.webview.WebActivity;
import com.sylara.finance.common.webview.common.WebConst;
import com.sylara.finance.common.webview.common.WebHelper;
import com.sylara.finance.common.webview.error.WebError;
import com.sylara.finance.common.webview.error.WebSslError;
import com.sylara.finance.common.webview.plugin.CookiePlugin;
import com.sylara.finance.common.webview.plugin.TimeoutPlugin;
import com.sylara.finance.common.webview.plugin.core.PluginManager;
import com.sylara.finance.common.webview.util.DeviceUtils;
import com.sylara.finance.common.webview.util.PdfHelper;
import com.sylara.finance.common.webview.util.WebUtils;
import com.sylara.finance.crab.CrabInfo;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.pandora.utils.net.NetworkUtil;
import com.sylara.finance.rocket.engine.ResourceInterceptor;
import com.sylara.finance.rocket.utils.UploadError;
import com.sylara.finance.rocket.utils.RocketLog;
import com.sylara.finance.routerex.core.Routers;

import home.cards.AppLog;
import home.cards.AuthDialog;
import home.cards.CrashReporter;
import home.cards.ResourceCache;
import home.cards.SignatureVerifier;
import home.cards.StatTracker;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The constructor is package-private, so instances are created inside this package and bound to
 * one FNWebPage and one PluginManager for their whole life. Subclasses may override loadFinished
 * to run work after a successful reveal.
 */
public class FNWebViewClient extends WebViewClient {

    /**
     * The prefix is matched case-insensitively, and everything after its length is parsed as one
     * JSON object. For example, this prefix followed by {"method":"backAuth"} yields the method
     * backAuth.
     */
    private static final String CUSTOM_SCHEME = "caifuFinance://";

    /**
     * True once an error screen has been requested for the current load. It is cleared in
     * onPageStarted, set by handleError, and resynced from mWebPage.isShowErrorView in
     * onPageFinished. The posted reveal runnable reads it a second time so that an error arriving
     * between finish and reveal keeps the error screen up.
     */
    private boolean isLoadErrorPage = false;
    /**
     * Owner of the title bar, the JS bridge, and the loading and error views. Many calls reach the
     * host activity through it as getActivity().isSimple, so a simple-mode activity skips
     * statistics, crash reports and external-scheme handling.
     */
    private FNWebPage mWebPage;
    /**
     * Main page URL for the current load. onPageStarted sets it only after WebUtils.isValidUrl
     * accepts the URL, and onPageFinished sets it unconditionally. Error callbacks treat a failure
     * as the page's own only when their URL equals this string exactly; any other URL, such as a
     * sub-resource, is reported but not shown. It is also the source URL for cookie sync when
     * leaving a page.
     */
    private String mUrl;

    /**
     * Looks up plugins by the string keys TIMEOUT_PLUGIN and COOKIE_PLUGIN and casts them. The
     * page callbacks check it for null before any plugin work.
     */
    private PluginManager mPluginManager;

    FNWebViewClient(FNWebPage webPage, PluginManager pluginManager) {
        this.mWebPage = webPage;
        this.mPluginManager = pluginManager;
    }

    /**
     * Returning true consumes the navigation; the superclass result at the end lets the WebView
     * load the URL itself. The checks run in a fixed order and the first match wins: custom JSON
     * scheme, tel:, market:, PDF, router scheme, whitelisted app scheme, then cookie sync before
     * falling through. An empty url skips the three prefix tests.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLog.appendToFile("onPage shouldOverrideUrlLoading:" + url);
        // The custom scheme carries a JSON command after the prefix
        if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith(CUSTOM_SCHEME.toLowerCase())) {
            String json;
            try {
                // The substring uses the prefix length on the original url. Lower-casing was only
                // for the prefix test, and the prefix is ASCII, so the cut lands right after the
                // prefix whatever its case.
                json = url.substring(CUSTOM_SCHEME.length());
                JSONObject object = new JSONObject(json);
                String method = object.optString("method");
                // Only backAuth is acted on, and only when the WebView's context is an Activity,
                // which is then finished. Any other method, a missing method, or malformed JSON
                // does nothing, because optString returns an empty string and parse errors are
                // swallowed.
                if ("backAuth".equals(method)) {
                    Context context = view.getContext();
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        activity.finish();
                    }
                }

            } catch (Exception ignore) {

            }
            // The URL is consumed even when parsing failed, so the WebView never tries to load the
            // custom scheme as a page.
            return true;
        }

        // This prefix test is case-sensitive, unlike the custom-scheme test. ACTION_DIAL opens the
        // dialer with the number filled in rather than placing a call. A start failure, for
        // example no dialer app, is ignored and the URL is still consumed.
        if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {

            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                view.getContext().startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        }

        // Store links are handed to AppUtils.openUri. Any failure is swallowed, and the URL is
        // consumed either way, so the WebView never loads it.
        if (!TextUtils.isEmpty(url) && url.startsWith("market:")) {
            try {
                AppUtils.openUri(view.getContext(), url);
            } catch (Exception e) {
            }
            return true;
        }

        // PDF URLs are opened in a separate WebBrowser screen instead of this WebView, and the
        // current page stays where it is.
        if (PdfHelper.isPdfUrl(url)) {
            WebBrowser.start(view.getContext(), url);
            return true;
        }

        try {
            Uri uri = Uri.parse(url);

            // The scheme is compared exactly, including case, to the literal here; a match goes to
            // the in-app router. A parse failure falls through to the checks below instead of
            // consuming the URL.
            if ("bdlicai".equals(uri.getScheme())) {
                Routers.open(view.getContext(), url);
                return true;
            }
        } catch (Exception ignored) {
        }

        try {
            // External-app schemes are considered only outside simple mode.
            // WebSecurityHelper.isSchemeVerify supplies the whitelist entry for the scheme, and
            // the entry must also report isLegal before anything is launched or reported.
            if (!mWebPage.getActivity().isSimple) {
                Uri uri = Uri.parse(url);
                SchemeWhiteList whiteList = WebSecurityHelper.isSchemeVerify(uri.getScheme());
                if (whiteList != null && whiteList.isLegal()) {
                    // Report -1 on rooted devices, -2 if the app is missing, -3 if its signature does not match
                    boolean flag = true;
                    // The flag short-circuits the chain, so only the first failing check sends its
                    // code back to the page through loadUrlForCallBack. On a rooted device, for
                    // example, -1 is reported and the install and signature checks never run.
                    if (flag && DeviceUtils.isRoot()) {
                        mWebPage.loadUrlForCallBack(view, "callScheme", url, -1);
                        flag = false;
                    }
                    // Package presence and signature are checked against the package name and app
                    // hash held by the whitelist entry.
                    if (flag && !SignatureVerifier.isPackageInstalled(view.getContext(), whiteList.getPkgName())) {
                        mWebPage.loadUrlForCallBack(view, "callScheme", url, -2);
                        flag = false;
                    }
                    if (flag && !SignatureVerifier.matchesSignature(view.getContext(), whiteList.getPkgName(), whiteList.getAppHash())) {
                        mWebPage.loadUrlForCallBack(view, "callScheme", url, -3);
                        flag = false;
                    }
                    // The external app is launched with ACTION_VIEW only when all three checks
                    // pass; 0 is then reported and the URL consumed. A failed check does not
                    // return, so control continues to cookie sync and the superclass decides
                    // whether the WebView loads the URL.
                    if (flag) {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        mWebPage.loadUrlForCallBack(view, "callScheme", url, 0);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions here, such as a null activity or no app to handle ACTION_VIEW, are logged
            // and fall through to the normal navigation path.
            AppLog.logException(e);
        }

        // Cookies are first pulled from the page being left (mUrl) and then set for the target
        // url, in that order. On the very first navigation mUrl may still be null when it is
        // passed in.
        try {
            if (!mWebPage.getActivity().isSimple) {
                CookiePlugin plugin = (CookiePlugin) mPluginManager.getPlugin("COOKIE_PLUGIN");
                if (plugin != null) {
                    AppLog.appendToFile("sync webview onstart");
                    plugin.syncCookieFromH5(mUrl, view);
                    plugin.setCookiesForH5(url, view);
                }
            }
        } catch (Exception e) {
        }

        // The superclass default lets the WebView load the URL itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Prepares a new load. Steps in order: clear the error flag, switch to the network-error
     * screen and stop if offline, count the request, stop if WebUtils.isValidUrl rejects the URL,
     * then record mUrl, block network images, reset the page chrome and start the timeout plugin.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // Cleared first, so an error from the previous load cannot suppress this load's reveal in
        // onPageFinished.
        isLoadErrorPage = false;
        AppLog.appendToFile("onPageStarted:" + url);

        // When offline, the method returns before mUrl is updated and before the timeout plugin
        // starts, so no timeout runs for this load.
        if (!NetworkUtil.isNetworkConnected(view.getContext())) {
            handleNetError(view);
            return;
        }
        try {
            if (!mWebPage.getActivity().isSimple) {
                StatTracker.trackEvent(view.getContext(), "A_Webview_RequestTimes");
            }
        } catch (Exception e) {
        }

        // A rejected URL returns early and keeps the previous mUrl, so later error callbacks still
        // compare against the last accepted page. The loading view is also not shown.
        if (!WebUtils.isValidUrl(mWebPage, url)) {
            return;
        }
        mUrl = url;

        // Network images stay blocked while the page loads and are unblocked in onPageFinished.
        // The getter check skips writing the setting when it is already on.
        if (!view.getSettings().getBlockNetworkImage()) {
            view.getSettings().setBlockNetworkImage(true);
        }

        if (mWebPage != null) {
            // Clears the JS bridge, back-button state and title left by the previous page, swaps
            // the error view for the loading view, and then onPageFinished or an error handler
            // takes it from there.
            mWebPage.resetJsBridge();
            mWebPage.getTitleBar().setHideBackStatus(false);
            mWebPage.resetTitle();
            mWebPage.hideErrorView();
            mWebPage.showLoadingView();
        }

        if (mPluginManager != null) {
            // The timeout started here is cancelled in onPageFinished, or in
            // onReceivedHttpAuthRequest through the activity's own plugin lookup.
            TimeoutPlugin plugin = (TimeoutPlugin) mPluginManager.getPlugin("TIMEOUT_PLUGIN");
            if (plugin != null) {
                plugin.start();
            }

            // The cookie plugin is only logged here; the actual cookie sync happens in
            // shouldOverrideUrlLoading.
            CookiePlugin plugin2 = (CookiePlugin) mPluginManager.getPlugin("COOKIE_PLUGIN");
            if (plugin2 != null) {
                AppLog.appendToFile("sync webview onstart");
            }
        }
    }

    /**
     * Finishes a load. It patches page history functions, unblocks images, scrolls to the top,
     * relaxes CORS for PDF or local URLs, records mUrl, stops the timeout, and detects error pages
     * by URL. Unless an error view is showing, it then posts the reveal of the page. The
     * hash-change hook is installed at the end in every case.
     */
    @Override
    public void onPageFinished(WebView view, String url) {

        super.onPageFinished(view, url);
        AppLog.appendToFile("onPageFinished:" + url);

        try {
            if (!mWebPage.getActivity().isSimple) {
                // Replaces the page's history.go and history.back with calls into the native
                // AndroidDXM object, so history navigation started by the page is handled in
                // native code. It is re-applied on every finish because a newly loaded document
                // starts with the default functions again.
                view.loadUrl("javascript:(history.go=function(n){AndroidDXM.historyGo(n);})");
                view.loadUrl("javascript:(history.back=function(){AndroidDXM.historyBack();})");
            }
        } catch (Exception e) {
        }

        // Undoes the image block set in onPageStarted.
        if (view.getSettings().getBlockNetworkImage()) {
            view.getSettings().setBlockNetworkImage(false);
        }

        view.scrollTo(0, 0);

        // Writes false under the webview_render_finished view tag on every finish; this class only
        // writes that tag and never reads it.
        view.setTag(R.id.webview_render_finished, false);

        // The cast throws if the view is not an FNWebView, and that exception is ignored. The PDF
        // check and the local-URL check are independent, so a URL matching both calls closeCORS
        // twice.
        if (PdfHelper.isPdfUrl(url)) {
            try {
                ((FNWebView) view).closeCORS();
            } catch (Exception ignored) {
            }
        }

        if (PdfHelper.isLocalUrl(url)) {
            try {
                ((FNWebView) view).closeCORS();
            } catch (Exception ignored) {
            }
        }


        // Set here without the isValidUrl check used in onPageStarted, so redirects and rejected
        // URLs also become the comparison target for later error callbacks.
        mUrl = url;

        if (mPluginManager != null) {
            // Stops the timeout for this load. A finish that arrives after the plugin has fired
            // still reaches this cancel.
            TimeoutPlugin plugin = (TimeoutPlugin) mPluginManager.getPlugin("TIMEOUT_PLUGIN");
            if (plugin != null) {
                plugin.cancel();
            }
        }

        // An error page served by the web content is caught by its URL even though the load itself
        // succeeded. Offline goes to the network-error screen and online goes through
        // handleErrorMsg. Either path sets isLoadErrorPage, which blocks the reveal below.
        if (WebHelper.isContainsH5ErrorPage(url)) {
            AppLog.appendToFile("onPageFinished ******************* 拦截H5异常错误页:" + url);
            if (!NetworkUtil.isNetworkConnected(view.getContext())) {
                handleNetError(view);
            } else {
                handleErrorMsg(view);
            }
            try {
                if (!mWebPage.getActivity().isSimple) {
                    CrashReporter.report(new CrabInfo
                            .Builder(getClass().getName())
                            .setMessage("【WebView】拦截H5异常错误页")
                            .setUrl(url)
                            .setType(CrabInfo.Type.WEB_H5_ERROR).build());
                }
            } catch (Exception e) {

            }
        }

        if (mWebPage != null) {
            // Resynced from the page's actual error-view state, so an error view shown by any path
            // also blocks the reveal, not only one raised through handleError.
            isLoadErrorPage = mWebPage.isShowErrorView();
            if (!isLoadErrorPage) {
                // The reveal is posted to the view's message queue and checks the flag again when
                // it runs. If an error callback sets isLoadErrorPage in between, the page stays on
                // the error screen. Otherwise the loading view is hidden, the WebView shown, and
                // loadFinished called last.
                view.post(() -> {
                    if (!isLoadErrorPage) {
                        view.scrollTo(0, 0);
                        if (mWebPage != null) {
                            mWebPage.hideLoadingView();
                            mWebPage.showWebView();
                            loadFinished(view, url);
                        }
                    }
                });
            }
            // A load-finished crash report is sent only when the static FNWebActivity.isWebEnv
            // flag is on and the activity is not in simple mode.
            if (FNWebActivity.isWebEnv) {
                try {
                    if (!mWebPage.getActivity().isSimple) {
                        CrashReporter.report(new CrabInfo
                                .Builder(getClass().getName())
                                .setMessage("【WebView】onPageFinished")
                                .setUrl(url)
                                .setType(CrabInfo.Type.WEB_LOAD_FINISHED).build());
                    }
                } catch (Exception e) {

                }
            }
        }
        // Runs on every finish, error pages included, so each loaded document gets the hash-change
        // hook.
        handleOnHashChange(view);
    }

    /**
     * Legacy error callback; it does anything only below API 23. On API 23 and later the default
     * body of the request-based overload can reach this method, and the version check keeps each
     * error from being handled twice.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AppLog.appendToFile("onReceivedError: " + failingUrl + ", url:" + mUrl + ", weburl:" + view.getUrl() + ", error:" + description);
            // A failure counts as the page's own only when failingUrl equals mUrl exactly. Then an
            // error screen is shown, the code and description are stored on the page, and an
            // available error is reported. Any other URL, for example a failed sub-resource, is
            // only reported as ignored.
            if (!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(failingUrl) && mUrl.equals(failingUrl)) {
                try {
                    if (!mWebPage.getActivity().isSimple) {
                        StatTracker.trackEvent(view.getContext(), "A_Webview_RequestOtherError");
                    }
                } catch (Exception e) {
                }
                handleErrorMsg(view);
                try {
                    if (mWebPage != null) {
                        // The code is stored as text on the page; for example, -2 becomes "-2".
                        mWebPage.setErrCode("" + errorCode);
                        mWebPage.setErrDes(description);
                    }
                    if (!mWebPage.getActivity().isSimple) {
                        onReceivedErrorUpload(errorCode, description, failingUrl, true);
                    }
                } catch (Exception e) {
                }
            } else {
                try {
                    if (!mWebPage.getActivity().isSimple) {
                        onReceivedErrorUpload(errorCode, description, failingUrl, false);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * API 23+ counterpart of the legacy callback, with the same page-versus-other decision. It
     * compares the request URL string with mUrl and does not check isForMainFrame, so a
     * sub-resource whose URL equals mUrl is also treated as a page failure.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (view == null || request == null) {
                return;
            }
            AppLog.appendToFile("onReceivedError: " + request.getUrl() + ", url:" + mUrl + ", weburl:" + view.getUrl() + ", error:" + error.getDescription());
            // Each term guards the next: mUrl must be non-empty and the request URI present and
            // non-empty before the exact string comparison.
            if (!TextUtils.isEmpty(mUrl) && request.getUrl() != null && !TextUtils.isEmpty(request.getUrl().toString()) && mUrl.equals(request.getUrl().toString())) {
                try {
                    if (!mWebPage.getActivity().isSimple) {
                        StatTracker.trackEvent(view.getContext(), "A_Webview_RequestOtherError");
                    }
                } catch (Exception e) {
                }
                handleErrorMsg(view);
                try {
                    if (mWebPage != null) {
                        // getErrorCode and getDescription come from WebResourceError; the
                        // description is a CharSequence and is converted to String for storage and
                        // reporting.
                        mWebPage.setErrCode("" + error.getErrorCode());
                        mWebPage.setErrDes(error.getDescription().toString());
                    }
                    if (!mWebPage.getActivity().isSimple) {
                        onReceivedErrorUpload(error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString(), true);
                    }
                } catch (Exception e) {
                }
            } else {
                try {
                    if (!mWebPage.getActivity().isSimple) {
                        onReceivedErrorUpload(error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString(), false);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Every HTTP error response, for any frame or URL, is counted once in statistics. Only a
     * response for the exact mUrl whose status code passes WebSecurityHelper.isErrStatusCodeVerity
     * shows the server-error screen, stores its code and reason phrase, and is reported. Responses
     * for other URLs are only logged.
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (view == null || request == null) {
                return;
            }
            AppLog.appendToFile("onReceivedHttpError: url:" + view.getUrl() + ", request:" + request.getUrl() + ", murl:" + mUrl + ", isMainFrame:" + request.isForMainFrame() + ", error:" + errorResponse.getReasonPhrase());

            try {
                if (!mWebPage.getActivity().isSimple) {
                    StatTracker.trackEvent(view.getContext(), "A_Webview_RequestOtherError");
                }
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(mUrl) && request != null && request.getUrl() != null && !TextUtils.isEmpty(request.getUrl().toString()) && mUrl.equals(request.getUrl().toString())) {
                // The status filter decides which codes count. A main-page status it rejects
                // produces neither an error screen nor a report, and the page continues to
                // onPageFinished as usual.
                if (WebSecurityHelper.isErrStatusCodeVerity(errorResponse.getStatusCode())) {
                    handleServerError(view);
                    try {
                        if (mWebPage != null) {
                            mWebPage.setErrCode("" + errorResponse.getStatusCode());
                            mWebPage.setErrDes(errorResponse.getReasonPhrase());
                        }
                        if (!mWebPage.getActivity().isSimple) {
                            CrashReporter.report(new CrabInfo.Builder(getClass().getName())
                                    .setCode(errorResponse.getStatusCode())
                                    .setMessage("【WebView】onReceivedHttpError")
                                    .setUrl(request.getUrl().toString())
                                    .setType(CrabInfo.Type.WEB_HTTP_ERROR).build());
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                AppLog.appendToFile("非主域host出现http错误");
            }
        }
    }

    /**
     * Does not call the superclass and resolves the handler itself in each branch. A URL other
     * than mUrl is cancelled quietly with only an ignored report. For the page URL, the four
     * primary error values listed below go through the fingerprint check, and any other value is
     * cancelled and shown as an SSL error.
     */
    @Override
    public void onReceivedSslError(WebView view, android.webkit.SslErrorHandler handler, SslError error) {

        AppLog.appendToFile("onReceivedSslError:" + error.getUrl() + ", geturl:" + view.getUrl() + ", oriurl:" + view.getOriginalUrl() + ", " + error.getPrimaryError());

        // Without this exact match, for example a sub-resource on another host, no error screen is
        // shown even though the handler is cancelled.
        if (!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(error.getUrl()) && mUrl.equals(error.getUrl())) {

            if (!mWebPage.getActivity().isSimple) {
                StatTracker.trackEvent(view.getContext(), "A_Webview_RequestOtherError");
            }

            // These errors are accepted only when the certificate matches one of the known fingerprints
            if (error.getPrimaryError() == 4
                    || error.getPrimaryError() == 1
                    || error.getPrimaryError() == 5
                    || error.getPrimaryError() == 3) {

                try {
                    // Each checkSslCert call compares the failing certificate with one fixed
                    // fingerprint string. The certificate is rejected only when all five
                    // comparisons fail: the load is cancelled, the SSL error screen shown, the
                    // primary error and certificate text stored on the page, and an available SSL
                    // error reported.
                    if (!WebSecurityHelper.checkSslCert(error.getCertificate(), "4bb2f551dafafaf0c2d30578bee6546df67700d853fec897836097b5fe13e477")
                            && !WebSecurityHelper.checkSslCert(error.getCertificate(), "2b4af6070f27559d2d0f7c43a6f8be6f8291ffb2712386a4f6a3b2fa4ff74188")
                            && !WebSecurityHelper.checkSslCert(error.getCertificate(), "acad0d17e2e19f192acdae2e8a7a6eb8758567417af90a863076e5325a88c359")
                            && !WebSecurityHelper.checkSslCert(error.getCertificate(), "955d4b3489dd0990164c235b584bf1b6ed1ba6ffd5bc1069b2140fc3bca55001")
                            && !WebSecurityHelper.checkSslCert(error.getCertificate(), "8b518889ed6e0c3e57bcf82488e0cffe33d998e741e55a2a3e1faef745544c0b")) {
                        handler.cancel();
                        handleSslError(view);
                        if (mWebPage != null) {
                            mWebPage.setErrCode("" + error.getPrimaryError());
                            mWebPage.setErrDes(error.getCertificate().toString());
                        }
                        if (!mWebPage.getActivity().isSimple) {
                            onReceivedSslErrorUpload(error.getPrimaryError(), error.getCertificate().toString(), error.getUrl(), true);
                        }
                    } else {
                        // A certificate matching any listed fingerprint lets the load continue.
                        // The event is still reported, through the ignored branch of
                        // onReceivedSslErrorUpload.
                        handler.proceed();
                        if (!mWebPage.getActivity().isSimple) {
                            onReceivedSslErrorUpload(error.getPrimaryError(), error.getCertificate().toString(), error.getUrl(), false);
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                // Primary error values outside the four listed are cancelled without any
                // fingerprint check, whatever certificate was presented.
                handler.cancel();
                handleSslError(view);
                try {
                    if (mWebPage != null) {
                        mWebPage.setErrCode("" + error.getPrimaryError());
                        mWebPage.setErrDes(error.getCertificate().toString());
                    }
                    if (!mWebPage.getActivity().isSimple) {
                        onReceivedSslErrorUpload(error.getPrimaryError(), error.getCertificate().toString(), error.getUrl(), true);
                    }
                } catch (Exception e) {
                }
            }
        } else {
            try {
                // Cancelled first, so the handler is resolved even if the report that follows
                // throws.
                handler.cancel();
                if (!mWebPage.getActivity().isSimple) {
                    onReceivedSslErrorUpload(error.getPrimaryError(), error.getCertificate().toString(), error.getUrl(), false);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Legacy interception; it serves cached resources only on API 21 and 22. On API 23 and later
     * the request-based overload handles lookups, and its superclass call can reach this method,
     * where the version range keeps the cache from being queried twice.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        try {
            if (!mWebPage.getActivity().isSimple) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                        !TextUtils.isEmpty(url)) {
                    WebResourceResponse webResourceResponse = getWebResourceResponse(view, url);
                    if (webResourceResponse != null) {
                        return webResourceResponse;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // A null or failed lookup falls back to the superclass, which lets the WebView fetch the
        // resource from the network.
        return super.shouldInterceptRequest(view, url);
    }

    /**
     * Builds the lookup key from the request's full URI string. The superclass result on a miss
     * sends the request to the network.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        try {
            if (!mWebPage.getActivity().isSimple) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request != null && request.getUrl() != null) {
                    WebResourceResponse webResourceResponse = getWebResourceResponse(view, request.getUrl().toString());
                    if (webResourceResponse != null) {
                        return webResourceResponse;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * Returns a cached response, or null so the network is used. It intercepts only when
     * localFilesReady is true and localHostsReady is false. For example, the pair true and false
     * calls ResourceInterceptor, while true and true, or false with any second flag, skips it and
     * logs both values.
     */
    @Nullable
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private WebResourceResponse getWebResourceResponse(WebView view, String url) {
        RocketLog.logDebug("\n\n\n***************************************");
        try {
            RocketLog.logDebug("准备拦截网络资源 : " + url);

            // The two static flags are read without locking, once per request, so a change between
            // requests affects only later lookups.
            if (ResourceCache.localFilesReady && !ResourceCache.localHostsReady) {
                WebResourceResponse webResourceResponse = ResourceInterceptor.interceptRequest(view, url);
                if (webResourceResponse != null) {
                    RocketLog.logDebug("拦截网络资源成功:" + url);
                    RocketLog.logDebug("---------------------------------------");
                    return webResourceResponse;
                } else {
                    RocketLog.logError("拦截网络资源失败:" + url);
                }
            } else {
                RocketLog.logError("不拦截资源  开关: " + ResourceCache.localFilesReady + ", 更新状态: " + ResourceCache.localHostsReady);
            }
        } catch (Exception e) {
            // Any exception during lookup is uploaded as OTHER_ERR with code 0 and logged, and the
            // method then returns null so loading continues over the network.
            UploadError.reportOfflineException("OTHER_ERR", 0, "拦截资源未知异常: " + e.toString());
            RocketLog.logException(e, e.toString());
        }

        return null;

    }

    /**
     * Asks the user for credentials in an AuthDialog. The timeout plugin is stopped first, so the
     * time spent waiting in the dialog does not count as a load timeout. Without a usable view or
     * context the request is cancelled at once.
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm) {
        if (view == null || view.getContext() == null) {
            handler.cancel();
            return;
        }
        try {
            // The timeout plugin is looked up on the hosting WebActivity rather than through
            // mPluginManager. Any other context type skips the cancel but still shows the dialog.
            if (view.getContext() instanceof WebActivity) {
                WebActivity activity = (WebActivity) view.getContext();
                if (activity != null) {
                    TimeoutPlugin plugin = (TimeoutPlugin) activity.getPlugin("TIMEOUT_PLUGIN");
                    if (plugin != null) {
                        plugin.cancel();
                    }
                }
            }
        } catch (Exception e) {
        }

        try {
            final AuthDialog dialog = new AuthDialog(view.getContext());
            dialog.setListener(new AuthDialog.AuthDialogListener() {

                @Override
                public void click(View dialogView, String userName, String pwd) {
                    // An empty user name or an empty password cancels the challenge instead of
                    // sending blank credentials. Otherwise both values are passed to proceed.
                    if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) {
                        handler.cancel();
                    } else {
                        handler.proceed(userName, pwd);
                    }
                }

                @Override
                public void cancel(View dialogView) {
                    // Dismissing the dialog cancels the challenge, so the WebView stops waiting
                    // for it.
                    handler.cancel();
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }


    /**
     * Checks connectivity again at the moment of failure. Offline shows the network-error screen
     * (code 3, tip index 3); online shows the generic error (code 3, tip index 1).
     */
    private void handleErrorMsg(WebView view) {
        if (!NetworkUtil.isNetworkConnected(view.getContext())) {
            handleNetError(view);
        } else {
            handleError(view, 3, WebConst.ERROR_TIP_TITLE[1], WebConst.ERROR_TIP_DESC[1]);
        }
    }

    /**
     * SSL failures use error code 4 and tip index 2.
     */
    private void handleSslError(WebView view) {
        handleError(view, 4, WebConst.ERROR_TIP_TITLE[2], WebConst.ERROR_TIP_DESC[2]);
    }

    /**
     * Network failures use error code 3 and tip index 3, the same code as generic errors but
     * different texts.
     */
    private void handleNetError(WebView view) {
        handleError(view, 3, WebConst.ERROR_TIP_TITLE[3], WebConst.ERROR_TIP_DESC[3]);
    }

    /**
     * HTTP status failures use error code 1 and tip index 4.
     */
    private void handleServerError(WebView view) {
        handleError(view, 1, WebConst.ERROR_TIP_TITLE[4], WebConst.ERROR_TIP_DESC[4]);
    }

    /**
     * Every error screen goes through here. The flag is set only when a page is attached, so
     * without one neither the flag nor the screen changes.
     */
    private void handleError(WebView view, int errorCode, String errTitle, String errDesc) {
        if (mWebPage != null) {
            isLoadErrorPage = true;
            mWebPage.handleError(view, errorCode, errTitle, errDesc);
        }
    }

    /**
     * Replaces any page-defined window.onhashchange. Hash changes then call window.prompt with the
     * text {method:onHashChange}, so a chrome client that handles prompts receives them; this
     * class only installs the hook.
     */
    private void handleOnHashChange(WebView view) {
        String jsOnHashChange = "javascript:window.onhashchange = function() { window.prompt(\"{method:onHashChange}\");};";
        try {
            view.loadUrl(jsOnHashChange);
        } catch (Exception ignored) {
        }
    }



    /**
     * isAvailable is true when the failing URL was the page itself and an error screen went up.
     * The two branches build the same report contents and differ only in which method sends them.
     */
    private void onReceivedSslErrorUpload(int primaryError, String certificate, String url, boolean isAvailable) {
        if (isAvailable) {
            webSslError(primaryError, certificate, url);
        } else {
            webIgnoreSslError(primaryError, certificate, url);
        }
    }

    /**
     * Dispatches on the WebView error code: each value from -16 to 3 has its own pair of methods,
     * and anything else takes the default pair. isAvailable picks between them; for example, -2
     * with true goes to webError_ERROR_HOST_LOOKUP, and -2 with false to its webIgnoreError_
     * counterpart.
     */
    private void onReceivedErrorUpload(int errorCode, String description, String failingUrl, boolean isAvailable) {
        switch (errorCode) {
            case -16:
                if (isAvailable) {
                    webError_ERROR_UNSAFE_RESOURCE(errorCode, description, failingUrl);
                } else {
                    webIgnoreError_ERROR_UNSAFE_RESOURCE(errorCode, description, failingUrl);
                }
                break;
            case -15:
                if (isAvailable) {
                    webError_ERROR_TOO_MANY_REQUESTS(errorCode, description, failingUrl);
                } else {
                    webIgnoreError_ERROR_TOO_MANY_REQUESTS(errorCode, description, failingUrl);
                }
                break;
            case -14:
                if (isAvailable) {
                    webError_ERROR_FILE_NOT_FOUND(errorCode, description, failingUrl);
                } else {
                    webIgnoreError_ERROR_FILE_NOT_FOUND(errorCode, description, failingUrl);
                }
                break;
            case -13:
                if (isAvailable) {
                    webError_ERROR_FILE(errorCode, description, failingUrl);
                } else {
                    webIgnoreError_ERROR_FILE(errorCode, description, failingUrl);
                }
                break;
            case -12:
                if (isAvailable) {
                    webError_ERROR_BAD_URL(errorCode, description, failingUrl);
                } else {
                    webIgnoreError_ERROR_BAD_URL(errorCode, description, failingUrl);
                }
                break;
            case -11:
                if (isAvailable) {
                    webError_ERROR_FAILED_SSL_HANDSHAKE(errorCode, description, failingUrl);
                } else {
                    webIgnoreError_ERROR_FAILED_SSL_HANDSHAKE(errorCode, description, failingUrl);
                }
                break;
            case -10:
                if (isAvailable) {
                    webError_ERROR_UNSUPPORTED_SCHEME(errorCode, description, failingUrl);
                } else {
                    webIgnoreError_ERROR_UNSUPPORTED_SCHEME(errorCode, description, failingUrl);
                }

                break;
            case -9:
                if (isAvailable) {
                    webError_ERROR_REDIRECT_LOOP(errorCode, description, failingUrl);
                } else {
                    webIgnoreError_ERROR_REDIRECT_LOOP(errorCode, description, failingUrl);
                }
                break;
            case -8:
                if (isAvailable) {
                    webError_ERROR_TIMEOUT(errorCode, description, failingUrl);
                } else {
                    webIgnoreError_ERROR_TIMEOUT(errorCode, description, failingUrl);
                }
                break;
            case -7:
                if (isAvailable) {
                    webError_ERROR_IO(errorCode, description, failingUrl);
                } else {
                    webIgnoreError_ERROR_IO(errorCode, description, failingUrl);
                }
                break;
            case -6:
                if (isAvailable) {
                    webError_ERROR_CONNECT(errorCode, description, failingUrl);
                } else {
                    webIgnoreError_ERROR_CONNECT(errorCode, description, failingUrl);
                }
                break;
            case -5:
                if (isAvailable) {
                    webError_ERROR_PROXY_AUTHENTICATION(errorCode, description, failingUrl);
                } else {
                    webIgnoreError_ERROR_PROXY_AUTHENTICATION(errorCode, description, failingUrl);
                }
                break;
            case -4:
                if (isAvailable) {
                    webError_ERROR_AUTHENTICATION(errorCode, description, failingUrl);
                } else {
                    webIgnoreError_ERROR_AUTHENTICATION(errorCode, description, failingUrl);
                }
                break;
            case -3:
                if (isAvailable) {
                    webError_ERROR_UNSUPPORTED_AUTH_SCHEME(errorCode, description, failingUrl);
                } else {
                    webIgnoreError_ERROR_UNSUPPORTED_AUTH_SCHEME(errorCode, description, failingUrl);
                }
                break;
            case -2:
                if (isAvailable) {
                    webError_ERROR_HOST_LOOKUP(errorCode, description, failingUrl);
                } else {
                    webIgnoreError_ERROR_HOST_LOOKUP(errorCode, description, failingUrl);
                }
                break;
            case -1:
                if (isAvailable) {
                    webError_ERROR_UNKNOWN(errorCode, description, failingUrl);
                } else {
                    webIgnoreError_ERROR_UNKNOWN(errorCode, description, failingUrl);
                }
                break;
            case 0:
                if (isAvailable) {
                    webError_SAFE_BROWSING_THREAT_UNKNOWN(errorCode, description, failingUrl);
                } else {
                    webIgnoreError_SAFE_BROWSING_THREAT_UNKNOWN(errorCode, description, failingUrl);
                }
                break;
            case 1:
                if (isAvailable) {
                    webError_SAFE_BROWSING_THREAT_MALWARE(errorCode, description, failingUrl);
                } else {
                    webIgnoreError_SAFE_BROWSING_THREAT_MALWARE(errorCode, description, failingUrl);
                }
                break;
            case 2:
                if (isAvailable) {
                    webError_SAFE_BROWSING_THREAT_PHISHING(errorCode, description, failingUrl);
                } else {
                    webIgnoreError_SAFE_BROWSING_THREAT_PHISHING(errorCode, description, failingUrl);
                }
                break;
            case 3:
                if (isAvailable) {
                    webError_SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE(errorCode, description, failingUrl);
                } else {
                    webIgnoreError_SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE(errorCode, description, failingUrl);
                }
                break;
            // Any code outside -16 to 3, such as -20 or 7, lands here.
            default:
                if (isAvailable) {
                    webError_OTHER_ERROR(errorCode, description, failingUrl);
                } else {
                    webIgnoreError_OTHER_ERROR(errorCode, description, failingUrl);
                }
                break;

        }
    }

    /**
     * Builds a two-entry extras map with the raw description and the WebError.getErrorDesc text
     * for the code, then reports a WEB_ERROR event carrying this class's name, the code and the
     * failing URL. Exceptions while building or sending are swallowed, so reporting never
     * interrupts error handling. The other methods of this family build the same report.
     */
    private void webError_ERROR_AUTHENTICATION(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -11 when the failing URL was the page itself.
     */
    private void webError_ERROR_FAILED_SSL_HANDSHAKE(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -6 for a page-level failure; the report contents match the other webError_
     * methods.
     */
    private void webError_ERROR_CONNECT(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -12 for a page-level failure.
     */
    private void webError_ERROR_BAD_URL(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -13 for a page-level failure.
     */
    private void webError_ERROR_FILE(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -14 for a page-level failure.
     */
    private void webError_ERROR_FILE_NOT_FOUND(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -2 for a page-level failure; the error screen has already been chosen by
     * handleErrorMsg before this report is sent.
     */
    private void webError_ERROR_HOST_LOOKUP(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -7 for a page-level failure.
     */
    private void webError_ERROR_IO(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -5 for a page-level failure.
     */
    private void webError_ERROR_PROXY_AUTHENTICATION(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -9 for a page-level failure.
     */
    private void webError_ERROR_REDIRECT_LOOP(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -8 for a page-level failure. This is the WebView's own error code and is
     * separate from the timeout plugin started in onPageStarted.
     */
    private void webError_ERROR_TIMEOUT(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -15 for a page-level failure.
     */
    private void webError_ERROR_TOO_MANY_REQUESTS(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -1 for a page-level failure.
     */
    private void webError_ERROR_UNKNOWN(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -16 for a page-level failure.
     */
    private void webError_ERROR_UNSAFE_RESOURCE(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -3 for a page-level failure.
     */
    private void webError_ERROR_UNSUPPORTED_AUTH_SCHEME(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -10 for a page-level failure.
     */
    private void webError_ERROR_UNSUPPORTED_SCHEME(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code 1 for a page-level failure.
     */
    private void webError_SAFE_BROWSING_THREAT_MALWARE(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code 2 for a page-level failure.
     */
    private void webError_SAFE_BROWSING_THREAT_PHISHING(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code 0 for a page-level failure.
     */
    private void webError_SAFE_BROWSING_THREAT_UNKNOWN(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code 3 for a page-level failure.
     */
    private void webError_SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Default target for page-level failures whose code falls outside -16 to 3.
     * WebError.getErrorDesc supplies whatever text it has for that code.
     */
    private void webError_OTHER_ERROR(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Ignored branch: reached from code -4 when the failing URL differs from mUrl. It sends the
     * same WEB_ERROR type and message as its webError_ counterpart, so the two branches produce
     * identical reports.
     */
    private void webIgnoreError_ERROR_AUTHENTICATION(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -11 for a failure on a URL other than mUrl.
     */
    private void webIgnoreError_ERROR_FAILED_SSL_HANDSHAKE(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -6 for a failure on a URL other than mUrl.
     */
    private void webIgnoreError_ERROR_CONNECT(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -12 for a failure on a URL other than mUrl.
     */
    private void webIgnoreError_ERROR_BAD_URL(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -13 for a failure on a URL other than mUrl.
     */
    private void webIgnoreError_ERROR_FILE(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -14 for a failure on a URL other than mUrl.
     */
    private void webIgnoreError_ERROR_FILE_NOT_FOUND(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -2 for a failure on a URL other than mUrl; no error screen is shown for
     * it.
     */
    private void webIgnoreError_ERROR_HOST_LOOKUP(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -7 for a failure on a URL other than mUrl.
     */
    private void webIgnoreError_ERROR_IO(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -5 for a failure on a URL other than mUrl.
     */
    private void webIgnoreError_ERROR_PROXY_AUTHENTICATION(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -9 for a failure on a URL other than mUrl.
     */
    private void webIgnoreError_ERROR_REDIRECT_LOOP(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -8 for a failure on a URL other than mUrl.
     */
    private void webIgnoreError_ERROR_TIMEOUT(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -15 for a failure on a URL other than mUrl.
     */
    private void webIgnoreError_ERROR_TOO_MANY_REQUESTS(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -1 for a failure on a URL other than mUrl.
     */
    private void webIgnoreError_ERROR_UNKNOWN(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -16 for a failure on a URL other than mUrl.
     */
    private void webIgnoreError_ERROR_UNSAFE_RESOURCE(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -3 for a failure on a URL other than mUrl.
     */
    private void webIgnoreError_ERROR_UNSUPPORTED_AUTH_SCHEME(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code -10 for a failure on a URL other than mUrl.
     */
    private void webIgnoreError_ERROR_UNSUPPORTED_SCHEME(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code 1 for a failure on a URL other than mUrl.
     */
    private void webIgnoreError_SAFE_BROWSING_THREAT_MALWARE(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code 2 for a failure on a URL other than mUrl.
     */
    private void webIgnoreError_SAFE_BROWSING_THREAT_PHISHING(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code 0 for a failure on a URL other than mUrl.
     */
    private void webIgnoreError_SAFE_BROWSING_THREAT_UNKNOWN(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reached from code 3 for a failure on a URL other than mUrl.
     */
    private void webIgnoreError_SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Default target for codes outside -16 to 3 on a URL other than mUrl.
     */
    private void webIgnoreError_OTHER_ERROR(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, String> extras = new HashMap<>(2);
            extras.put("description", description);
            extras.put("error message", WebError.getErrorDesc(errorCode));
            CrashReporter.report(new CrabInfo
                    .Builder(getClass().getName())
                    .setCode(errorCode)
                    .setMessage("【WebView】onReceivedError")
                    .setUrl(failingUrl)
                    .setType(CrabInfo.Type.WEB_ERROR)
                    .setExtras(extras)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Reports a WEB_SSL_ERROR event whose three extras hold the primary error as text, its
     * WebSslError description, and the certificate's string form. Unlike the WebView error
     * reporters, this method has no try block of its own and relies on the try blocks around its
     * calls in onReceivedSslError.
     */
    private void webSslError(int primaryError, String certificate, String url) {
        HashMap<String, String> extras = new HashMap<>(3);
        extras.put("primary error", "" + primaryError);
        extras.put("primary error message", WebSslError.getSslErrorDesc(primaryError));
        extras.put("certificate", certificate);
        CrashReporter.report(new CrabInfo
                .Builder(getClass().getName())
                .setMessage("【WebView】onReceivedSslError")
                .setUrl(url)
                .setExtras(extras)
                .setType(CrabInfo.Type.WEB_SSL_ERROR)
                .build());
    }

    /**
     * Sends the same three extras and the same event type as webSslError. It is used when the
     * handler proceeded after a fingerprint match, or when the SSL error belonged to a URL other
     * than mUrl.
     */
    private void webIgnoreSslError(int primaryError, String certificate, String url) {
        HashMap<String, String> extras = new HashMap<>(3);
        extras.put("primary error", "" + primaryError);
        extras.put("primary error message", WebSslError.getSslErrorDesc(primaryError));
        extras.put("certificate", certificate);
        CrashReporter.report(new CrabInfo
                .Builder(getClass().getName())
                .setMessage("【WebView】onReceivedSslError")
                .setUrl(url)
                .setExtras(extras)
                .setType(CrabInfo.Type.WEB_SSL_ERROR)
                .build());
    }

    /**
     * Hook for subclasses. It is called only from the posted reveal runnable, after the loading
     * view is hidden and the WebView shown, and only when no error view appeared. The base
     * implementation does nothing.
     */
    protected void loadFinished(WebView view, String url) {
    }
}
