/*
 * Holds one statistics action record as a set of strings with non-null defaults, and serialises it
 * in two ways. toJson builds the JSON object that StatisticsBean nests under "actiondata".
 * writeToParcel flattens the strings into an Android Parcel in a fixed order. The two forms carry
 * different fields: the JSON omits extra and remark, the parcel includes both, and neither carries
 * the enabled flag. Setters store values without checks.
 */
package com.baidu.cloundsdk.social.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import gpt.ActionDataCreator;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatisticsActionData implements Parcelable {

    /**
     * Creator for rebuilding instances from a parcel; whatever it reads has to follow the string
     * order that writeToParcel uses.
     */
    public static final Parcelable.Creator CREATOR = new ActionDataCreator();
    private String pkgName = "";
    private String appVersion = "";
    /**
     * Defaults mean an untouched instance still yields a full record, for example type "url", mode
     * "0", sysPlatform "android" and source "other"; the other strings start empty rather than
     * null.
     */
    private String sdkVersion = "4.0";
    private String type = "url";
    private String mode = "0";
    private String platform = "";
    private String sysPlatform = "android";
    private String url = "";
    private String extra = "";
    private String source = "other";
    private String result = "";
    private String pathInfo = "";
    private String productId = "";
    private String time = "";
    private String remark = "";
    /**
     * Kept only in memory: neither toJson nor writeToParcel includes it, so it does not survive
     * either form of serialisation.
     */
    private boolean enabled;

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getMode() {
        return this.mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlatform() {
        return this.platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Leaves every field at its declared default.
     */
    public StatisticsActionData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Package-private, so StatisticsBean in this package can call it. The key for pathInfo is the
     * lower-case "pathinfo", unlike the field name, and extra and remark are not written.
     */
    JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("productId", productId);
        object.put("pkgName", pkgName);
        object.put("appVersion", appVersion);
        object.put("sdkVersion", sdkVersion);
        object.put("type", type);
        object.put("mode", mode);
        object.put("platform", platform);
        object.put("sysPlatform", sysPlatform);
        object.put("source", source);
        object.put("url", url);
        object.put("result", result);
        object.put("pathinfo", pathInfo);
        object.put("time", time);
        return object;
    }

    public void setSysPlatform(String sysPlatform) {
        this.sysPlatform = sysPlatform;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getSysPlatform() {
        return sysPlatform;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUrl() {
        return url;
    }

    public void setPathInfo(String pathInfo) {
        this.pathInfo = pathInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPathInfo() {
        return pathInfo;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Writes fifteen strings with no field markers, so only position identifies each value.
     * Reordering, adding or removing a line changes the format that any reader of this parcel has
     * to match.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source);
        dest.writeString(mode);
        dest.writeString(type);
        dest.writeString(platform);
        dest.writeString(time);
        dest.writeString(remark);
        dest.writeString(sdkVersion);
        dest.writeString(result);
        dest.writeString(pkgName);
        dest.writeString(appVersion);
        dest.writeString(sysPlatform);
        dest.writeString(productId);
        dest.writeString(extra);
        dest.writeString(url);
        dest.writeString(pathInfo);

    }
}
