// Stand-in for the Baidu cloud SDK's HTTP client: POSTs the form with OkHttp and reports to the handler.
package com.baidu.cloudsdk.common.http;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AsyncHttpClient {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private String userAgent;

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Takes the caller's Apache cookie store (typed loosely so this client needs no Apache jar);
     * its cookies are not sent, as these requests go to servers that cannot be had.
     */
    public void setCookieStore(Object cookieStore) {
    }

    public void post(Context context, String url, RequestParams params, final HttpResponseHandler handler) {
        Request.Builder builder = new Request.Builder().url(url).post(params.toBody());
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                finish(handler, e, -1, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String content = response.body() == null ? null : response.body().string();
                    if (response.isSuccessful()) {
                        finish(handler, null, response.code(), content);
                    } else {
                        finish(handler, new IOException("HTTP " + response.code()), response.code(), content);
                    }
                } catch (IOException e) {
                    finish(handler, e, -1, null);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void finish(final HttpResponseHandler handler, final Throwable error, final int statusCode,
            final String content) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    handler.onSuccess(statusCode, content);
                } else {
                    handler.onFailure(error, content);
                }
                handler.onFinish();
            }
        });
    }
}
