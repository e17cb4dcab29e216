package com.sylara.finance.app.component.http.interceptor;

import home.cards.AppLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its response, with the response body, at Level.BODY; passes requests on
 * untouched at Level.NONE.
 */
public class LogInterceptor implements Interceptor {

    public enum Level {
        NONE,
        BODY
    }

    /**
     * Bodies longer than this are logged cut short.
     */
    private static final long MAX_BODY = 64 * 1024;

    private volatile Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        AppLog.debug("--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1000000;
        // peekBody leaves the body readable for the converters.
        AppLog.debug("<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)\n"
                + response.peekBody(MAX_BODY).string());
        return response;
    }
}
