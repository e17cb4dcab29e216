/*
 * Snapshot of device and network facts, gathered in one call to createDeviceInfo and handed to the
 * page inside JsDevice. The fields have no getters; Gson reads them through reflection when the
 * reply is serialized, so each field name becomes a JSON key the page sees.
 */
package com.sylara.finance.common.webview.common;

import android.content.Context;
import android.os.Build;

import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.common.webview.common.LocationProvider;
import com.sylara.finance.common.webview.util.DeviceUtils;
import com.sylara.finance.pandora.utils.network.NetworkUtils2;


public class DeviceInfo {

    private String cuid; // cuid
    private String location; // 位置信息
    private String localIp; // 手机Ip
    private boolean isBreak; // 是否越狱/root
    private String netType; // 网络类型
    private String mobileOperator;  // 运营商
    private String phoneType; // 手机品牌类型
    private String osType; // 系统

    private DeviceInfo(String cuid, String location, String localIp, boolean isBreak, String netType, String mobileOperator, String phoneType, String osType) {
        this.cuid = cuid;
        this.location = location;
        this.localIp = localIp;
        this.isBreak = isBreak;
        this.netType = netType;
        this.mobileOperator = mobileOperator;
        this.phoneType = phoneType;
        this.osType = osType;
    }

    /**
     * Collects fresh values on every call with no caching; context is used only for the two
     * network queries.
     */
    public static DeviceInfo createDeviceInfo(Context context) {
        String cuid = LoginManager.getCuid();
        String position = LocationProvider.getLocation();

        String localIp = DeviceUtils.getIpAddressString();
        boolean isRootDevice = DeviceUtils.isRoot();
        String netType = NetworkUtils2.getNetType(context).value;
        String mobileOperator = NetworkUtils2.getMobileOperator(context);
        // phoneType is the brand and the model joined by a single space; osType below receives the
        // Android release string, not a platform name.
        String phoneType = Build.BRAND + " " + Build.MODEL;
        String phoneVersion = Build.VERSION.RELEASE;

        return new DeviceInfo(
                cuid,
                position,
                localIp,
                isRootDevice,
                netType,
                mobileOperator,
                phoneType,
                phoneVersion
        );
    }
}
