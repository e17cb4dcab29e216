/*
 * Collects an error report as a map of string parameters, an optional cause and a report Type,
 * filled through the nested Builder. The constructor copies only the set, non-empty builder fields
 * into the map, then merges any extras, so the map holds just the keys that carry a value.
 */
package com.sylara.finance.crab;

import android.text.TextUtils;

import java.util.HashMap;

public class CrabInfo {

    private Throwable error;
    private Type type;
    private HashMap<String, String> params = new HashMap<>();

    public HashMap<String, String> getParams(){
        return params;
    }

    public Throwable getError(){
        return error;
    }

    public Type getType(){
        return type;
    }

    /**
     * Example: new Builder("pay").setCode(404).build() gives params {tag=pay, code=404}; message
     * and url are empty, so their keys are left out.
     */
    public CrabInfo(Builder builder) {
        if (!TextUtils.isEmpty(builder.tag)) {
            params.put("tag", builder.tag);
        }
        // 0xFFFF means no code was set
        if (builder.code != 0xFFFF) {
            params.put("code", builder.code + "");
        }
        if (!TextUtils.isEmpty(builder.message)) {
            params.put("message", builder.message);
        }
        if (!TextUtils.isEmpty(builder.url)) {
            params.put("url", builder.url);
        }
        // The cause goes into the map as its toString text, while the object itself is kept in
        // error.
        if (builder.cause != null && !TextUtils.isEmpty(builder.cause.toString())) {
            params.put("error", builder.cause.toString());
        }
        // Extras go in last, so an extra key such as tag or code replaces the value set above.
        if (builder.extras != null && !builder.extras.isEmpty()) {
            params.putAll(builder.extras);
        }
        this.error = builder.cause;
        this.type = builder.type;

    }

    public static class Builder {

        /**
         * Sentinel matching the constructor check, so setCode(0xFFFF) looks the same as never
         * calling setCode.
         */
        private int code = 0xFFFF;
        private String message;
        /**
         * Empty by default, so no url key is added unless a non-empty url is set.
         */
        private String url = "";
        private Throwable cause;
        private Type type = Type.COMMON;
        private HashMap<String, String> extras;
        private final String tag;

        public Builder(String tag) {
            this.tag = tag;
        }

        public Builder setCode(int code){
            this.code = code;
            return this;
        }
        public Builder setMessage(String message){
            this.message = message;
            return this;
        }
        public Builder setUrl(String url){
            this.url = url;
            return this;
        }
        public Builder setCause(Throwable cause){
            this.cause = cause;
            return this;
        }
        public Builder setType(Type type){
            this.type = type;
            return this;
        }
        /**
         * The map is only referenced here; its entries are copied into params when build runs.
         */
        public Builder setExtras(HashMap<String, String> extras){
            this.extras = extras;
            return this;
        }




        public CrabInfo build(){
            return new CrabInfo(this);
        }

    }

    public  enum  Type{
        COMMON,
        NETWORK,
        UNKNOWN,
        SAFECARD_ERROR,
        LOGIN_ERROR,
        LOGIN_SUCC,
        LOG_UPLOAD_NET_ERROR,
        LOG_UPLOAD_ERROR,
        ASSET_ERROR,
        SMART_DETECTION,
        SMART_DETECTION_DNS,
        SMART_DETECTION_ENVIRONMENT,
        SMART_DETECTION_NO,
        SMART_DETECTION_PROXY,
        SMART_DETECTION_SIGNAL,
        WEB_ERROR,
        WEB_HTTP_ERROR,
        WEB_SSL_ERROR,
        WEB_H5_ERROR,
        WEB_TIMEOUT_ERROR,
        WEB_URL_ERROR, WEB_LOAD_FINISHED, GESTURE_ERROR, FINGERPRINT_ERROR, WEB_RENDER_ERROR, LAUNCH_APP, WEB_DIALOG_RENDER_ERROR, DOMAIN_ERROR;
    }
}
