/*
 * Copies cookies in both directions between the app's own HTTP cookie store (CookieCache) and the
 * WebView's CookieManager, but only for pages on the one allowed H5 host. setCookiesForH5 pushes
 * cached OkHttp cookies into the WebView before it loads a page. syncCookieFromH5 reads the
 * WebView's cookies for a URL back into the cache, storing STOKEN through a separate call. Both
 * methods configure CookieManager the same way and end with a sync or flush to persist. Any
 * failure is logged and reported under its own error code, never thrown.
 */
package com.baidu.finance.common.webview.plugin;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.baidu.finance.common.webview.core.FNWebView;
import com.baidu.finance.common.webview.plugin.core.Plugin;
import com.baidu.finance.crab.CrabInfo;

import gpt.CookieCache;
import gpt.CrabReporter;
import gpt.ErrorLogger;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Cookie;

public class CookiePlugin extends Plugin {

    private Activity mActivity;

    private FNWebView mWebView;

    /**
     * The activity is used only for CookieSyncManager before Lollipop; the WebView is needed to
     * enable third-party cookies on Lollipop and later.
     */
    public CookiePlugin(Activity activity, FNWebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;
    }

    /**
     * 设置cookie给H5使用
     */
    @SuppressWarnings("deprecation")
    public void setCookiesForH5(String url) {

        // Does nothing for a null or empty URL; a malformed one throws in new URL and takes the
        // catch path.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            URL targetUrl = new URL(url);
            String host = targetUrl.getHost();

            // Only the exact host qualifies; any other host, subdomains included, leaves the
            // WebView cookies untouched.
            if (TextUtils.isEmpty(host) || !host.equals("finance-h5.example")) {
                return;
            }

            // Before Lollipop, CookieSyncManager has to exist before CookieManager is used and
            // synced.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(mActivity);
            }

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptFileSchemeCookies(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(mWebView, true);
            }

            // Cookies are written after the accept flags are set, so the WebView is already
            // accepting them.
            syncCookie(cookieManager, host);

            // Persists the new cookies: through CookieSyncManager before Lollipop and
            // CookieManager.flush from Lollipop on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync(); //确认同步cookie
            } else {
                cookieManager.flush();  //进行刷新
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
            try {
                // Code 5 marks a failed write; the nested catch keeps a reporting error from
                // escaping.
                CrabInfo info = new CrabInfo.Builder(this.getClass().getName()).setCode(5).setMessage("【WebView】写入cookie异常").setThrowable(e).setUrl(url).setType(CrabInfo.Type.UNKNOWN).build();
                CrabReporter.report(info);
            } catch (Exception ignored) {
            }
        }
    }

    // 将自己请求接口中获取的cookie同步到web中
    private void syncCookie(CookieManager cookieManager, String host) {
        // A null or empty cache leaves the WebView as it is.
        HashMap<String, Cookie> map = CookieCache.getCookies();
        if (map == null || map.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, Cookie>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Cookie> entry = iterator.next();
            Cookie cookie = entry.getValue();
            if (cookie != null) {
                // OkHttp's Cookie.toString yields a Set-Cookie style string; a cookie without a
                // domain is filed under the page host.
                cookieManager.setCookie(TextUtils.isEmpty(cookie.domain()) ? host : cookie.domain(), cookie.toString());
            }
        }
    }

    /**
     * 从H5同步cookie到客户端
     */
    @SuppressWarnings("deprecation")
    public void syncCookieFromH5(String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {

            URL targetUrl = new URL(url);
            String host = targetUrl.getHost();

            // Same host gate as setCookiesForH5.
            if (TextUtils.isEmpty(host) || !host.equals("finance-h5.example")) {
                return;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(mActivity);
            }

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptFileSchemeCookies(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(mWebView, true);
            }

            // 删除过期的cookie
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Only before Lollipop are expired cookies purged explicitly before being read.
                cookieManager.removeExpiredCookie();
            }

            // getCookie returns "name=value" pairs joined by semicolons, for example "STOKEN=abc;
            // uid=7", which split(";") breaks into "STOKEN=abc" and " uid=7".
            String allCookies = cookieManager.getCookie(url);
            if (!TextUtils.isEmpty(allCookies)) {
                String[] cookies = allCookies.split(";");
                if (cookies != null && cookies.length > 0) {
                    for (String cookie : cookies) {
                        try {
                            if (TextUtils.isEmpty(cookie) || !cookie.contains("=")) {
                                continue;
                            }
                            // Cuts at the first "=", so "t=a=b" gives key "t" and value "a=b";
                            // trimming removes the space left after each semicolon.
                            String key = cookie.substring(0, cookie.indexOf("=")).trim();
                            String value = cookie.substring(cookie.indexOf("=") + 1, cookie.length()).trim();
                            // An empty STOKEN is skipped, while any other key is cached even if
                            // its value is empty.
                            if (key.equals("STOKEN")) {
                                if (!TextUtils.isEmpty(value)) {
                                    // stoken 特殊处理
                                    CookieCache.putTokenCookie("STOKEN", value, "finance-h5.example");
                                }
                            } else {
                                CookieCache.putCookie(key, value, "finance-h5.example");
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync(); //确认同步cookie
            } else {
                cookieManager.flush();
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
            try {
                // Code 8 marks a failed read-back.
                CrabInfo info = new CrabInfo.Builder(this.getClass().getName()).setCode(8).setThrowable(e).setMessage("【WebView】同步cookie异常").setUrl(url).setType(CrabInfo.Type.UNKNOWN).build();
                CrabReporter.report(info);
            } catch (Exception ignored) {
            }
        }
    }
}
