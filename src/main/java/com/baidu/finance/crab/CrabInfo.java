/*
 * Builds an error report as a map of string extras, plus an optional throwable and a Type
 * category. Callers create a Builder with a required tag, set any of code, message, url,
 * throwable, type and extra pairs, and then call build(). The constructor copies into the extras
 * map only those fields that hold a value. Getters expose the result, and getExtras returns the
 * internal map itself, so edits made through it change this report.
 */
package com.baidu.finance.crab;

import android.text.TextUtils;

import java.util.HashMap;

public class CrabInfo {
    private HashMap<String, String> extras = new HashMap<String, String>();
    private Throwable throwable;
    private Type type;

    /**
     * Tag, code, message and url are written first and builder extras last, so an extra using one
     * of those keys overrides it; for example, setCode(404) stores "404" under "code" unless the
     * extras also hold "code".
     */
    public CrabInfo(Builder builder) {
        if (!TextUtils.isEmpty(builder.tag)) {
            extras.put("tag", builder.tag);
        }
        // A code left at 65535 adds no key, which means 65535 itself can never be reported.
        if (builder.code != 65535) {
            extras.put("code", "" + builder.code);
        }
        if (!TextUtils.isEmpty(builder.message)) {
            extras.put("message", builder.message);
        }
        if (!TextUtils.isEmpty(builder.url)) {
            extras.put("url", builder.url);
        }
        if ((null != builder.extras) && (!builder.extras.isEmpty())) {
            extras.putAll(builder.extras);
        }
        throwable = builder.throwable;
        type = builder.type;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public Type getType() {
        return type;
    }

    public static class Builder {
        // 65535 marks "no code set"
        private int code = 65535;
        private String message;
        /**
         * This empty default keeps an unset url out of the extras map.
         */
        private String url = "";
        private Throwable throwable;
        private Type type = Type.COMMON;
        private HashMap<String, String> extras;

        private final String tag;

        public Builder(String tag) {
            this.tag = tag;
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setThrowable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setExtras(HashMap<String, String> extras) {
            this.extras = extras;
            return this;
        }

        public CrabInfo build() {
            return new CrabInfo(this);
        }
    }

    public enum Type {
        COMMON, NETWORK, UNKNOWN, SAFECARD_ERROR, LOGIN_ERROR, LOG_UPLOAD_NET_ERROR, LOG_UPLOAD_ERROR, ASSET_ERROR, SMART_DETECTION, SMART_DETECTION_DNS, SMART_DETECTION_ENVIRONMENT, SMART_DETECTION_NO, SMART_DETECTION_PROXY, SMART_DETECTION_SIGNAL, WEB_ERROR, WEB_HTTP_ERROR, WEB_SSL_ERROR, WEB_H5_ERROR, WEB_TIMEOUT_ERROR, WEB_URL_ERROR, WEB_LOAD_FINISHED, GESTURE_ERROR
    }
}
