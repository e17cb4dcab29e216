/*
 * Builds a single Cookie header for each outgoing request from two sources. The first is stored
 * cookies that AppCookieManager resolves for the request host. The second, when the user is logged
 * in, is AccountUtils values for three cookie names the store has no entry for. Entries are joined
 * with ';' and skipped when their text already appears. The trailing separator is removed before
 * the header is added.
 */
package com.sylara.finance.app.component.http.interceptor;

import android.text.TextUtils;

import com.sylara.finance.app.common.DomainConfig;
import com.sylara.finance.app.component.login.LoginManager;

import home.cards.AccountUtils;
import home.cards.CookieKey;
import home.cards.AppCookieManager;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieInjectInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();

            StringBuilder cookieTemp = new StringBuilder();

            HashMap<CookieKey, Cookie> cookieSet = AppCookieManager.getStoredCookies();
            // With no stored cookies this block is skipped, and only the logged-in fallbacks can
            // add anything.
            if (cookieSet != null && !cookieSet.isEmpty()) {
                String domain = DomainConfig.mainDomain;
                // The request host selects which stored cookies apply; an empty host falls back to
                // mainDomain.
                try {
                    domain = chain.request().url().host();
                    if (TextUtils.isEmpty(domain)) {
                        domain = DomainConfig.mainDomain;
                    }
                } catch (Exception ignore) {
                }
                for (CookieKey cookieKey : cookieSet.keySet()) {
                    // Keys failing isValid are skipped; findCookieHeader gives the header text for
                    // the key on this domain, and an empty result adds nothing.
                    if (cookieKey != null && cookieKey.isValid()) {
                        String header = AppCookieManager.findCookieHeader(cookieKey, domain);
                        if (!TextUtils.isEmpty(header)) {
                            // Duplicates are dropped by a substring test on the text built so far.
                            if (!cookieTemp.toString().contains(header)) {
                                cookieTemp.append(header + ";");
                            }
                        }
                    }
                }
            }

            //登录后，补充未存储的用户Cookie
            if (LoginManager.isLoggedIn()) {
                String domain = DomainConfig.mainDomain;
                try {
                    // Unlike the block above, an empty host is not replaced here; mainDomain is
                    // kept only if reading the host throws.
                    domain = chain.request().url().host();
                } catch (Exception ignore) {
                }

                /* STOKEN */
                Cookie cookieStoken = AppCookieManager.findCookie(new CookieKey("STOKEN", domain), null);
                // A fallback value is added only when findCookie finds nothing for that name and
                // host; the same pattern repeats for the two names below.
                if (cookieStoken == null) {
                    String stoken = AccountUtils.getStringSync();
                    if (!TextUtils.isEmpty(stoken)) {
                        String header = "STOKEN" + "=" + stoken;
                        if (!cookieTemp.toString().contains(header)) {
                            cookieTemp.append(header + ";");
                        }
                    }
                }
                /* BDUSS */
                Cookie cookieBDUSS = AppCookieManager.findCookie(new CookieKey("BDUSS", domain), null);
                if (cookieBDUSS == null) {
                    String stoken = AccountUtils.getBduss();
                    if (!TextUtils.isEmpty(stoken)) {
                        String header = "BDUSS" + "=" + stoken;
                        if (!cookieTemp.toString().contains(header)) {
                            cookieTemp.append(header + ";");
                        }
                    }
                }
                /* LiCai_UID */
                Cookie cookieLiCaiUID = AppCookieManager.findCookie(new CookieKey("LiCai_UID", domain), null);
                if (cookieLiCaiUID == null) {
                    String stoken = AccountUtils.getEncryptedUid();
                    if (!TextUtils.isEmpty(stoken)) {
                        String header = "LiCai_UID" + "=" + stoken;
                        if (!cookieTemp.toString().contains(header)) {
                            cookieTemp.append(header + ";");
                        }
                    }
                }
            }

            if (cookieTemp.length() > 0) {
                String value = cookieTemp.toString();
                if (!TextUtils.isEmpty(value)) {
                    // For example, "A=1;B=2;" becomes "A=1;B=2".
                    if (value.charAt(value.length() - 1) == ';') {
                        value = value.substring(0, value.length() - 1);
                    }
                    requestBuilder.addHeader("Cookie", value);
                }
            }
            return chain.proceed(requestBuilder.build());

        } catch (Exception e) {
            // Any failure, including one from proceed, is rethrown as a bare IOException.
            throw new IOException();
        }
    }
}
