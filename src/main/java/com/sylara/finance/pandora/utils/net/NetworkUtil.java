/*
 * Answers coarse connectivity questions through ConnectivityManager: whether any network is
 * connected, and which of four categories the active network falls into. getNetType reports WAP
 * when a non-Wi-Fi network has a default proxy host configured. getNetTypeName turns the resulting
 * enum into a lowercase label.
 */
package com.sylara.finance.pandora.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import home.cards.AppLog;

/**
 * 网络相关操作工具类
 *
 */
public class NetworkUtil {

    /**
     * 网络是否可用
     *
     * @param context context
     * @return if network is connected
     */
    public static boolean isNetworkConnected(Context context) {
        // Scans every network the manager knows about, not just the active one, and returns true
        // at the first connected entry. A null context, a missing manager or any exception yields
        // false.
        if (context != null) {
            try {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (mConnectivityManager != null) {
                    NetworkInfo[] allInfo = mConnectivityManager.getAllNetworkInfo();
                    if (allInfo != null) {
                        for (NetworkInfo ni : allInfo) {
                            if (ni.isConnected()) {
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Categories produced by getNetType: UNAVAIL for no usable network, WIFI, WAP for a non-Wi-Fi
     * link with a proxy host, and NET otherwise.
     */
    public enum NetTypeEnum {
        UNAVAIL,
        WIFI,
        NET,
        WAP;
    }

    /**
     * 网络类型名
     *
     * @param netTypeEnum netTypeEnum
     * @return NetType Name
     */
    public static String getNetTypeName(NetTypeEnum netTypeEnum) {
        String result = "";
        // Each label is the literal string shown, so changing one changes what consumers receive.
        // A null argument throws at the switch instead of returning the empty default.
        switch (netTypeEnum) {
            case UNAVAIL:
                result = "unknow";
                break;
            case WIFI:
                result = "wifi";
                break;
            case NET:
                result = "net";
                break;
            case WAP:
                result = "wap";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 获取网络类型
     *
     * @param ctx context
     * @return NetType
     */
    public static NetTypeEnum getNetType(Context ctx) {
        // Defaults to UNAVAIL, which is also returned when there is no active network, the network
        // is not available, or any lookup throws.
        NetTypeEnum netType = NetTypeEnum.UNAVAIL;
        try {
            ConnectivityManager connectMgr = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectMgr.getActiveNetworkInfo();
            if (info == null) {
                return netType;
            } else {
                if (!info.isAvailable()) {
                    netType = NetTypeEnum.UNAVAIL;
                } else {
                    String typeName = info.getTypeName();
                    // Wi-Fi is recognised by comparing the type name case-insensitively. Every
                    // other type, such as mobile, goes on to the proxy test.
                    if (typeName.equalsIgnoreCase("WIFI")) {
                        netType = NetTypeEnum.WIFI;
                    } else {
                        // 有代理主机时视为 wap 网络
                        String proxyHost = null;
                        try {
                            // The proxy lookup has its own try, so a failure there is logged and
                            // treated as no proxy, giving NET rather than UNAVAIL.
                            proxyHost = Proxy.getDefaultHost();
                        } catch (Exception e) {
                            AppLog.logException(e);
                        }
                        if (proxyHost != null && proxyHost.length() > 0) {
                            netType = NetTypeEnum.WAP;
                        } else {
                            netType = NetTypeEnum.NET;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return netType;
    }
}
