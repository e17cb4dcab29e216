// Stand-in for the Baidu apollon base SDK's server request: the wallet servers cannot be had, so a request fails on the main thread without being sent.
package com.baidu.apollon.beans;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.apollon.restnet.RestNameValuePair;

import java.util.List;

public abstract class ApollonBean<T> {

    public static final int ERROR_CODE_NETWORK = -8;
    public static final String ERROR_MSG_NETWORK = "网络不给力，请稍后重试";

    protected final Context mContext;
    private IBeanResponseCallback responseCallback;
    private boolean destroyed;

    public ApollonBean(Context context) {
        mContext = context;
    }

    public abstract int getBeanId();

    public abstract String getUrl();

    public abstract List<RestNameValuePair> generateRequestParam();

    public abstract void execBean();

    public boolean needNonce() {
        return false;
    }

    public boolean needCheckClientSign() {
        return false;
    }

    public void setResponseCallback(IBeanResponseCallback callback) {
        responseCallback = callback;
    }

    protected void execBean(Class<?> responseType) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && responseCallback != null) {
                    responseCallback.onBeanExecFailure(getBeanId(), ERROR_CODE_NETWORK, ERROR_MSG_NETWORK);
                }
            }
        });
    }

    public void destroyBean() {
        destroyed = true;
        responseCallback = null;
    }
}
