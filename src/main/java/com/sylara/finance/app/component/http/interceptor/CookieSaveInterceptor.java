/*
 * Runs the request first and only then records cookies from the response headers, returning the
 * response unchanged; any exception, network errors included, is rethrown as a bare IOException.
 */
package com.sylara.finance.app.component.http.interceptor;

import home.cards.CollectionUtils;
import home.cards.AppCookieManager;

import java.io.IOException;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Parses every Set-Cookie in the response against the request URL and stores the result in
 * AppCookieManager.
 */
public class CookieSaveInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Request request = chain.request();
            Response response = chain.proceed(request);
            if (response.headers() != null) {
                // Parsing against the request URL supplies defaults for cookies without a domain
                // or path, and OkHttp drops cookies that do not fit that URL.
                List<Cookie> cookies = Cookie.parseAll(chain.request().url(), response.headers());
                if (!CollectionUtils.isEmpty(cookies)) {
                    AppCookieManager.saveCookies(cookies);
                }
            }
            return response;

        } catch (Exception e) {
            throw new IOException();
        }
    }
}
