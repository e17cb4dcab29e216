// Stand-in for the Baidu passport SDK's device fingerprint for its risk checks: none is collected here.
package com.baidu.sapi2.utils;

public class SapiDeviceInfo {

    public static String getDeviceInfo(String path) {
        return "";
    }

    public static String getPisDeviceInfo() {
        return "";
    }
}
