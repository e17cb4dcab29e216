/*
 * Carries the device and app readings attached to a record log, and toJson turns them into one
 * JSON string for the extendInfo field of a log upload. RecordUtils fills it through the setters,
 * turning each number into a string, and leaves a field null when the caller supplies no value for
 * it.
 */
package com.sylara.finance.record;

import com.google.gson.Gson;

public class RecordLogExtendInfoParams {

    /**
     * 网络
     * WIFI   2G  3G  4G  other
     */
    private String network;

    /**
     * 手机品牌
     */
    private String brand;

    /**
     * 手机型号
     */
    private String phoneModel;

    /**
     * 手机系统版本号
     */
    private String system;

    /**
     * 信号
     * -1 0 1 2 3 4
     */
    private String signal;

    /**
     * 手机运营商
     */
    private String mobileOperater;

    /**
     * 手机电量
     */
    private String batteryRate;

    /**
     * 手机总内存
     */
    private String physicalMemory;

    /**
     * 手机可用内存
     */
    private String deviceFreeMemory;

    /**
     * 手机是否低内存（是或否）
     */
    private String lowMemory;

    /**
     * app内存
     */
    private String appMemory;

    /**
     * app空闲内存
     */
    private String appUsedMemory;

    /**
     * app最大可用内存
     */
    private String appMaxMemory;

    /**
     * 手机存储空间
     */
    private String diskSpace;

    /**
     *  手机可用存储空间
     */
    private String freeDiskSpace;

    /**
     * 屏幕亮度（百分数）
     */
    private String brightness;

    /**
     * 地点
     */
    private String location;

    /**
     * Set only when the caller passes a non-empty tag; otherwise it stays null and is left out of
     * the JSON.
     */
    private String eventTag;

    /**
     * 上传流量
     */
    private String sent;

    /**
     * 下载流量 (KB)
     */
    private String received;

    /**
     * 网络请求列表
     */
    private String[] networkList;

    /**
     * 回调id
     */
    private String callbackID;

    public String getNetwork() {
        return network;
    }

    /**
     * Takes one of the labels getNetworkType returns: WIFI, 2G, 3G, 4G or other.
     */
    public void setNetwork(String network) {
        this.network = network;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getSignal() {
        return signal;
    }

    /**
     * Holds getSignalLevel's result as text: -1 means no reading or no signal, and 0 means the
     * Wi-Fi check found no connection.
     */
    public void setSignal(String signal) {
        this.signal = signal;
    }

    public String getMobileOperater() {
        return mobileOperater;
    }

    public void setMobileOperater(String mobileOperater) {
        this.mobileOperater = mobileOperater;
    }

    public String getBatteryRate() {
        return batteryRate;
    }

    /**
     * Battery percentage as text, or "-1" when the level can't be read.
     */
    public void setBatteryRate(String batteryRate) {
        this.batteryRate = batteryRate;
    }

    public String getPhysicalMemory() {
        return physicalMemory;
    }

    /**
     * Total device memory in KB as text, or "-1" when no context or ActivityManager is available.
     */
    public void setPhysicalMemory(String physicalMemory) {
        this.physicalMemory = physicalMemory;
    }

    public String getDeviceFreeMemory() {
        return deviceFreeMemory;
    }

    public void setDeviceFreeMemory(String deviceFreeMemory) {
        this.deviceFreeMemory = deviceFreeMemory;
    }

    public String getLowMemory() {
        return lowMemory;
    }

    /**
     * Stored as "1" or "0" from the ActivityManager low memory flag, or "-1" when that is
     * unavailable.
     */
    public void setLowMemory(String lowMemory) {
        this.lowMemory = lowMemory;
    }

    public String getAppMemory() {
        return appMemory;
    }

    public void setAppMemory(String appMemory) {
        this.appMemory = appMemory;
    }

    public String getAppUsedMemory() {
        return appUsedMemory;
    }

    /**
     * Receives the second value of getAppMemoryInfo, the runtime's free heap in KB.
     */
    public void setAppUsedMemory(String appUsedMemory) {
        this.appUsedMemory = appUsedMemory;
    }

    public String getAppMaxMemory() {
        return appMaxMemory;
    }

    public void setAppMaxMemory(String appMaxMemory) {
        this.appMaxMemory = appMaxMemory;
    }

    public String getDiskSpace() {
        return diskSpace;
    }

    /**
     * Total storage in MB: external storage when it is mounted, plus the partition of the system
     * root directory.
     */
    public void setDiskSpace(String diskSpace) {
        this.diskSpace = diskSpace;
    }

    public String getFreeDiskSpace() {
        return freeDiskSpace;
    }

    public void setFreeDiskSpace(String freeDiskSpace) {
        this.freeDiskSpace = freeDiskSpace;
    }

    public String getBrightness() {
        return brightness;
    }

    /**
     * Brightness is scaled from the 0 to 255 range to 0 to 100, so 128 becomes 50; "-1" on
     * failure.
     */
    public void setBrightness(String brightness) {
        this.brightness = brightness;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getEventTag() {
        return eventTag;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    public String getSent() {
        return sent;
    }

    /**
     * Upload and download totals in KB for the app's uid, set only when a two-element traffic
     * array is given.
     */
    public void setSent(String sent) {
        this.sent = sent;
    }

    public String[] getNetworkList() {
        return networkList;
    }

    /**
     * Filled by splitting a pipe-separated string, so "a|b" becomes two entries and serializes as
     * a JSON array.
     */
    public void setNetworkList(String[] networkList) {
        this.networkList = networkList;
    }

    public String getReceived() {
        return received;
    }

    public void setReceived(String received) {
        this.received = received;
    }

    public String getCallbackID() {
        return callbackID;
    }

    public void setCallbackID(String callbackID) {
        this.callbackID = callbackID;
    }

    /**
     * A new Gson instance serializes the fields by reflection, and Gson's default settings leave
     * null fields out, so unset readings do not appear in the output.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

}
