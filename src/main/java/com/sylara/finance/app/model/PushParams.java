/*
 * Mutable holder of twelve string values describing a device, app and push channel, with a plain
 * getter and setter for each. Callers fill it through the setters, then call createPushParams for
 * a flat map keyed by each field's name, or toString for a readable dump. Nothing is validated or
 * defaulted, so any field not set stays null and passes through to both outputs.
 */
package com.sylara.finance.app.model;

import java.util.HashMap;
import java.util.Map;

public class PushParams {
    /**
     * Each field is written only by its setter and read by its getter, toString and
     * createPushParams. The map keys in createPushParams are string literals, so renaming a field
     * here does not rename its key.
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
    private String kPushOptions;
    private String kCloseResult;
    private String kDxmCuid;

    public String getkDxmCuid() {
        return kDxmCuid;
    }

    public void setkDxmCuid(String kDxmCuid) {
        this.kDxmCuid = kDxmCuid;
    }

    public String getkPushOptions() {
        return kPushOptions;
    }

    public void setkPushOptions(String kPushOptions) {
        this.kPushOptions = kPushOptions;
    }

    public String getkCloseResult() {
        return kCloseResult;
    }

    public void setkCloseResult(String kCloseResult) {
        this.kCloseResult = kCloseResult;
    }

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
        // Quotes every value in single quotes, in declaration order; a null field prints as 'null'
        // because string concatenation turns a null reference into the text null.
        return "PushParams{" +
                "kChannelId='" + kChannelId + '\'' +
                ", kDeviceToken='" + kDeviceToken + '\'' +
                ", kAppId='" + kAppId + '\'' +
                ", kCuid='" + kCuid + '\'' +
                ", kMarketName='" + kMarketName + '\'' +
                ", kDevice='" + kDevice + '\'' +
                ", kPlatform='" + kPlatform + '\'' +
                ", kOsVersion='" + kOsVersion + '\'' +
                ", kAppVersion='" + kAppVersion + '\'' +
                ", kPushOptions='" + kPushOptions + '\'' +
                ", kCloseResult='" + kCloseResult + '\'' +
                ", kDxmCuid='" + kDxmCuid + '\'' +
                '}';
    }

    /**
     * Builds a new HashMap on each call, so changes to a returned map never reach this object, and
     * later setter calls do not reach a map already returned. HashMap accepts null values, so
     * unset fields still appear: a fresh object gives twelve keys, all mapped to null.
     */
    public Map<String, String> createPushParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("kChannelId", kChannelId);
        hashMap.put("kDeviceToken", kDeviceToken);
        hashMap.put("kAppId", kAppId);
        hashMap.put("kCuid", kCuid);
        hashMap.put("kMarketName", kMarketName);
        hashMap.put("kDevice", kDevice);
        hashMap.put("kPlatform", kPlatform);
        hashMap.put("kOsVersion", kOsVersion);
        hashMap.put("kAppVersion", kAppVersion);
        hashMap.put("kPushOptions", kPushOptions);
        hashMap.put("kCloseResult", kCloseResult);
        hashMap.put("kDxmCuid", kDxmCuid);
        return hashMap;
    }
}
