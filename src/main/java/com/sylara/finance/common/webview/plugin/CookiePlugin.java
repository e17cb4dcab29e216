/*
 * Copies cookies in both directions between the app's own cookie store and the WebView's
 * CookieManager. The static setLoginCookie and setCookiesForH5 push app cookies into the WebView.
 * syncCookieFromH5 reads the WebView's cookies for an inner-host URL and saves them back into
 * AppCookieManager. Each method first turns on cookies, file-scheme cookies and, on Lollipop and
 * later, third-party cookies for the given WebView. It then persists the store, with
 * CookieSyncManager.sync() before Lollipop and CookieManager.flush() from Lollipop on.
 */
package com.sylara.finance.common.webview.plugin;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.sylara.finance.app.component.web.WebSecurityHelper;
import com.sylara.finance.common.webview.plugin.core.Plugin;
import com.sylara.finance.crab.CrabInfo;

import home.cards.AppLog;
import home.cards.CookieKey;
import home.cards.AppCookieManager;
import home.cards.CrashReporter;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Cookie;

/**
 * Moves cookies between the app's own store (AppCookieManager) and the WebView's CookieManager.
 */
public class CookiePlugin extends Plugin {

    /**
     * Used only as the context for CookieSyncManager.createInstance on releases before Lollipop.
     */
    private Activity mActivity;

    public CookiePlugin(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 设置登录cookie
     */
    public static void setLoginCookie(WebView webView, String url) {
        // Static and independent of any plugin instance; it pushes AppCookieManager.activeCookies
        // rather than the stored cookies used by setCookiesForH5.
        if (webView == null) {
            return;
        }
        // Before Lollipop, CookieSyncManager must be created before CookieManager is used and
        // before getInstance().sync() runs at the end, which would otherwise throw.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(webView.getContext());
        }

        CookieManager webCookieManager = CookieManager.getInstance();
        webCookieManager.setAcceptCookie(true);
        CookieManager.setAcceptFileSchemeCookies(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webCookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        try {
            if (AppCookieManager.activeCookies != null && !AppCookieManager.activeCookies.isEmpty()) {
                Iterator<Map.Entry<CookieKey, Cookie>> it = AppCookieManager.activeCookies.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<CookieKey, Cookie> entry = it.next();
                    if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                        String domain = !TextUtils.isEmpty(entry.getKey().getDomain()) ? entry.getKey().getDomain() : url;
                        // okhttp's Cookie.toString gives a Set-Cookie style string (name=value
                        // followed by attributes), which is the form setCookie accepts.
                        webCookieManager.setCookie(domain, entry.getValue().toString());
                    }
                }
            }
        } catch (Exception e) {
            // A failure part-way through only logs. Cookies already set stay in place, and the
            // sync or flush below still runs.
            AppLog.appendToFile("cookie plugin setLoginCookie error");
        }

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * 写入cookie
     */
    public void setCookiesForH5(String url, WebView webView) {
        // Pushes every valid stored cookie to its own key's domain. The url only has to parse to a
        // non-empty host and does not filter which cookies are written.
        if (TextUtils.isEmpty(url) || webView == null) {
            return;
        }
        try {
            // A malformed url throws here and is reported through the catch below with code 5.
            String webHost = new URL(url).getHost();
            if (TextUtils.isEmpty(webHost)) {
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(mActivity);
            }

            CookieManager webCookieManager = CookieManager.getInstance();
            webCookieManager.setAcceptCookie(true);
            CookieManager.setAcceptFileSchemeCookies(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webCookieManager.setAcceptThirdPartyCookies(webView, true);
            }

            HashMap<CookieKey, Cookie> cookies = AppCookieManager.getStoredCookies();
            // With nothing stored, this returns before the sync or flush step.
            if (cookies == null || cookies.isEmpty()) {
                return;
            }

            for (CookieKey key : cookies.keySet()) {
                if (key == null || !key.isValid() || !cookies.containsKey(key)) {
                    continue;
                }
                webCookieManager.setCookie(key.getDomain(), cookies.get(key).toString());
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            AppLog.appendToFile("cookie plugin setCookiesForH5 error:" + url);
            // Reporting is wrapped in its own try, so a failure while building or sending the
            // crash report does not escape the error path.
            try {
                CrashReporter.report(new CrabInfo.Builder(getClass().getName())
                        .setCode(5)
                        .setMessage("【WebView】写入cookie异常")
                        .setCause(e)
                        .setUrl(url)
                        .setType(CrabInfo.Type.UNKNOWN).build());
            } catch (Exception e2) {
            }
        }
    }

    /**
     * 从webview同步cookie
     */
    public void syncCookieFromH5(String url, WebView webView) {
        // Reads the WebView's cookies for url and saves each one into AppCookieManager. Some names
        // get special domain handling; all others are saved under the page host.
        if (TextUtils.isEmpty(url) || webView == null) {
            return;
        }

        try {
            String webHost = new URL(url).getHost();
            if (TextUtils.isEmpty(webHost)) {
                return;
            }
            // Only inner hosts are synced; other hosts are left alone.
            if (!WebSecurityHelper.isInnerHostVerify(webHost)) {
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(mActivity);
            }

            CookieManager webCookieManager = CookieManager.getInstance();
            webCookieManager.setAcceptCookie(true);
            CookieManager.setAcceptFileSchemeCookies(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webCookieManager.setAcceptThirdPartyCookies(webView, true);
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Before Lollipop, expired entries are dropped first, so they are not copied back
                // into the app store.
                webCookieManager.removeExpiredCookie();
            }
            // getCookie returns every cookie for the url as one string of name=value pairs
            // separated by semicolons.
            String cookies = webCookieManager.getCookie(url);
            if (!TextUtils.isEmpty(cookies)) {
                String[] cookiesArray = cookies.split(";");
                if (cookiesArray.length > 0) {
                    for (String value : cookiesArray) {
                        // Each pair is handled in its own try, so one pair that fails does not
                        // stop the rest.
                        try {
                            if (TextUtils.isEmpty(value) || !value.contains("=")) {
                                continue;
                            }
                            // The pair is split at the first '=' and both sides are trimmed, so "
                            // k=a=b" gives name "k" and value "a=b". Pairs with no '=' were
                            // skipped above.
                            String name = value.substring(0, value.indexOf("=")).trim();
                            String digest = value.substring(value.indexOf("=") + 1).trim();
                            switch (name) {
                                // The value is stored under a parent domain only when the host
                                // ends in one of the listed suffixes preceded by a dot. For
                                // example, "m.beta.example" matches the second pattern and is
                                // saved under beta.example. The bare "beta.example" matches none,
                                // and a host that matches no pattern drops this cookie.
                                case "BDUSS":
                                    if (webHost.matches(".*?\\.alpha\\.example")) {
                                        AppCookieManager.setCookie("BDUSS", digest, "alpha.example");
                                    }
                                    if (webHost.matches(".*?\\.beta\\.example")) {
                                        AppCookieManager.setCookie("BDUSS", digest, "beta.example");
                                    }
                                    if (webHost.matches(".*?\\.gamma\\.example")) {
                                        AppCookieManager.setCookie("BDUSS", digest, "gamma.example");
                                    }
                                    if (webHost.matches(".*?\\.delta\\.example")) {
                                        AppCookieManager.setCookie("BDUSS", digest, "delta.example");
                                    }
                                    break;
                                // Always saved under alpha.example, whatever host the cookie was
                                // read from.
                                case "BAIDUID":
                                    AppCookieManager.saveCookie(new Cookie.Builder()
                                            .name("BAIDUID").value(digest).domain("alpha.example").build());
                                    break;
                                case "STOKEN":
                                    // Kept under the page's own host rather than a parent domain.
                                    AppCookieManager.setCookie("STOKEN", digest, webHost);
                                    break;
                                default:
                                    // Any other cookie is saved with the page host as its domain.
                                    AppCookieManager.saveCookie(new Cookie.Builder()
                                            .name(name).value(digest).domain(webHost).build());
                                    break;
                            }
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                }
            }

            // Persists the WebView store after reading, including the removal of expired cookies
            // on older releases.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            AppLog.appendToFile("cookie plugin syncCookieFromH5 error:" + url);
            // Code 8 tells this path apart from the push path's code 5 in crash reports.
            try {
                CrashReporter.report(new CrabInfo.Builder(getClass().getName())
                        .setCode(8)
                        .setCause(e)
                        .setMessage("【WebView】同步cookie异常")
                        .setUrl(url)
                        .setType(CrabInfo.Type.UNKNOWN).build());
            } catch (Exception e2) {
            }
        }
    }
}
