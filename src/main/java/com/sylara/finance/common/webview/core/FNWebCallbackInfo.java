/*
 * Immutable result handed back to a JavaScript callback, made only through Builder. The builder
 * starts with errNo 0 and an empty errMsg and data. build fills an empty message from errNo. Name,
 * code and message getters are package-private; only data is public.
 */
package com.sylara.finance.common.webview.core;

import android.text.TextUtils;

public class FNWebCallbackInfo {
    private final String callbackName;
    private final int errNo;
    private final String errMsg;
    private final String data;

    private FNWebCallbackInfo(Builder builder) {
        this.callbackName = builder.callbackName;
        this.errNo = builder.errNo;
        this.errMsg = builder.errMsg;
        this.data = builder.data;
    }

    String getCallbackName() {
        return callbackName;
    }

    int getErrNo() {
        return errNo;
    }

    String getErrMsg() {
        return errMsg;
    }

    public String getData() {
        return data;
    }

    public static class Builder {

        private final String callbackName;
        private int errNo = 0; //默认0-success
        private String errMsg = "";
        private String data = "";

        public Builder(String callbackName) {
            this.callbackName = callbackName;
        }

        public Builder errNo(int errNo) {
            this.errNo = errNo;
            return this;
        }

        public Builder errMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public FNWebCallbackInfo build() {
            // TextUtils.isEmpty also treats null as empty, so errMsg(null) is replaced too;
            // errNo(3) with no message yields "fail", and the defaults yield "succ".
            if (TextUtils.isEmpty(errMsg)) {
                if (errNo == 0) {
                    this.errMsg = "succ";
                } else {
                    this.errMsg = "fail";
                }
            }
            return new FNWebCallbackInfo(this);
        }
    }
}
