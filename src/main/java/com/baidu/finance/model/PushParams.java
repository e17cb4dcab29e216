/*
 * Collects device and app identifiers for push registration and turns them into a request map.
 * Callers fill the nine string fields through setters, then call createPushParams to get a map
 * keyed by the field names, or toString for a readable dump. Nothing is validated or required;
 * unset fields stay null and appear as null in both outputs.
 */
package com.baidu.finance.model;

import java.util.HashMap;
import java.util.Map;

public class PushParams {

    /**
     * All fields start null; none has a default.
     */
    private String kChannelId;
    private String kDeviceToken;
    private String kAppId;
    private String kCuid;
    private String kMarketName;
    private String kDevice;
    private String kPlatform;
    private String kOsVersion;
    private String kAppVersion;

    public String getkChannelId() {
        return kChannelId;
    }

    public void setkChannelId(String kChannelId) {
        this.kChannelId = kChannelId;
    }

    public String getkDeviceToken() {
        return kDeviceToken;
    }

    public void setkDeviceToken(String kDeviceToken) {
        this.kDeviceToken = kDeviceToken;
    }

    public String getkAppId() {
        return kAppId;
    }

    public void setkAppId(String kAppId) {
        this.kAppId = kAppId;
    }

    public String getkCuid() {
        return kCuid;
    }

    public void setkCuid(String kCuid) {
        this.kCuid = kCuid;
    }

    public String getkMarketName() {
        return kMarketName;
    }

    public void setkMarketName(String kMarketName) {
        this.kMarketName = kMarketName;
    }

    public String getkDevice() {
        return kDevice;
    }

    public void setkDevice(String kDevice) {
        this.kDevice = kDevice;
    }

    public String getkPlatform() {
        return kPlatform;
    }

    public void setkPlatform(String kPlatform) {
        this.kPlatform = kPlatform;
    }

    public String getkOsVersion() {
        return kOsVersion;
    }

    public void setkOsVersion(String kOsVersion) {
        this.kOsVersion = kOsVersion;
    }

    public String getkAppVersion() {
        return kAppVersion;
    }

    public void setkAppVersion(String kAppVersion) {
        this.kAppVersion = kAppVersion;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null value prints as the text null inside
        // them.
        final StringBuilder sb = new StringBuilder("PushParams{");
        sb.append("kChannelId='").append(kChannelId).append('\'');
        sb.append(", kDeviceToken='").append(kDeviceToken).append('\'');
        sb.append(", kAppId='").append(kAppId).append('\'');
        sb.append(", kCuid='").append(kCuid).append('\'');
        sb.append(", kMarketName='").append(kMarketName).append('\'');
        sb.append(", kDevice='").append(kDevice).append('\'');
        sb.append(", kPlatform='").append(kPlatform).append('\'');
        sb.append(", kOsVersion='").append(kOsVersion).append('\'');
        sb.append(", kAppVersion='").append(kAppVersion).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Builds a new HashMap on each call, so callers may change the result without affecting this
     * object. Keys match the field names exactly, and HashMap accepts null values, so all nine
     * keys are present even when fields are unset; a sender whose transport rejects nulls must
     * drop or replace them itself. Key order in the map is not fixed.
     */
    public Map<String, String> createPushParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("kChannelId", kChannelId);
        params.put("kDeviceToken", kDeviceToken);

        params.put("kAppId", kAppId);
        params.put("kCuid", kCuid);
        params.put("kMarketName", kMarketName);

        params.put("kDevice", kDevice);
        params.put("kPlatform", kPlatform);
        params.put("kOsVersion", kOsVersion);
        params.put("kAppVersion", kAppVersion);
        return params;
    }
}
