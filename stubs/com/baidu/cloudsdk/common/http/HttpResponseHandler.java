// Stand-in for the Baidu cloud SDK's response handler: the steps of a request, run on the handler's looper.
package com.baidu.cloudsdk.common.http;

import android.os.Handler;
import android.os.Looper;

public abstract class HttpResponseHandler {

    private final Handler handler;

    public HttpResponseHandler() {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public HttpResponseHandler(Looper looper) {
        handler = new Handler(looper);
    }

    protected void onStart() {
    }

    protected void onFinish() {
    }

    protected void onSuccess(int statusCode, String content) {
    }

    protected void onFailure(Throwable error, String content) {
    }

    void post(Runnable step) {
        handler.post(step);
    }
}
