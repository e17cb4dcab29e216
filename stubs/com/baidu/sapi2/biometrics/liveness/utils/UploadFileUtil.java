// Stand-in for the Baidu passport liveness SDK's uploader: posts a file with form fields by OkHttp, answering on the main thread.
package com.baidu.sapi2.biometrics.liveness.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadFileUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Call call;

    public void upload(String url, byte[] data, Map<String, String> params, Map<String, String> header,
            final CallBack callBack) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                body.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        body.addFormDataPart("file", "file", RequestBody.create(MediaType.parse("application/octet-stream"), data));
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        for (Map.Entry<String, String> entry : header.entrySet()) {
            request.header(entry.getKey(), entry.getValue());
        }
        callBack.onStart();
        call = CLIENT.newCall(request.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e, null);
                        callBack.onFinish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String content = null;
                try {
                    content = response.body() == null ? null : response.body().string();
                } catch (IOException ignored) {
                } finally {
                    response.close();
                }
                final String body = content;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code >= 200 && code < 300 && body != null) {
                            callBack.onProgress(100);
                            callBack.onSuccess(code, body);
                        } else {
                            callBack.onFailure(new IOException("HTTP " + code), body);
                        }
                        callBack.onFinish();
                    }
                });
            }
        });
    }

    public void cancelUpload() {
        if (call != null) {
            call.cancel();
        }
    }

    public interface CallBack {

        void onStart();

        void onProgress(int progress);

        void onSuccess(int statusCode, String content);

        void onFailure(Throwable error, String content);

        void onFinish();
    }
}
