/*
 * Gathers device facts for a device-info reply: createDeviceInfo reads the cuid from AppInfo, the
 * "longitude:latitude" string from LocationProvider, and the IP address string and root flag from
 * DeviceUtils.
 */
package com.baidu.finance.common.webview.common;

import com.baidu.finance.common.webview.util.DeviceUtils;

import gpt.AppInfo;

/**
 * 设备信息
 */
public class DeviceInfo {

    private DeviceInfo(String cuid, String location, String localIp, boolean isBreak) {
        this.cuid = cuid;
        this.location = location;
        this.localIp = localIp;
        this.isBreak = isBreak;
    }

    private String cuid;
    private String location;
    private String localIp;
    private boolean isBreak;//是否Root


    public static DeviceInfo createDeviceInfo() {
        String cuid = AppInfo.getCuid();
        // Read as it stands, with no wait; before LocationProvider has a fix this is "0.0:0.0".
        String location = LocationProvider.getLocation();
        String localIp = DeviceUtils.getIpAddressString();
        boolean isBreak = DeviceUtils.isRoot();
        DeviceInfo info = new DeviceInfo(cuid, location, localIp, isBreak);
        return info;
    }
}
