/*
 * Static connectivity helpers. isNetworkConnected checks every network ConnectivityManager
 * reports. getNetType classifies the active network as unavailable, Wi-Fi, proxy-based WAP or
 * direct NET, and netTypeToString gives each NetTypeEnum a short label. The two lookups catch
 * failures, so their callers get false or UNAVAIL rather than an exception.
 */
package com.baidu.finance.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import toast.ErrorLogger;

public class NetworkUtil {

    /**
     * Returns true as soon as any network reports connected. A null ctx, a missing service or
     * list, or any exception gives false.
     */
    public static boolean isNetworkConnected(Context ctx) {
        boolean isConnected = false;
        if (ctx != null) {
            try {
                ConnectivityManager connectivity = (ConnectivityManager) ctx
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivity != null) {
                    NetworkInfo[] networkInfo = connectivity.getAllNetworkInfo();
                    if (networkInfo != null) {
                        for (NetworkInfo anInfo : networkInfo) {
                            if (anInfo.isConnected()) {
                                isConnected = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // treated as not connected
            }
        }
        return isConnected;
    }

    public static enum NetTypeEnum {
        UNAVAIL, WIFI, NET, WAP
    }

    /**
     * A null type throws NullPointerException at the switch. The default branch returns an empty
     * string for any constant not listed.
     */
    public static String netTypeToString(NetTypeEnum type) {
        switch (type) {
            case UNAVAIL:
                return "unknow";
            case WIFI:
                return "wifi";
            case NET:
                return "net";
            case WAP:
                return "wap";
            default:
                return "";

        }
    }

    /**
     * 获取当前网络连接的类型信息
     *
     * @param ctx Context
     * @return NetTypeEnum 当前类型
     */
    @SuppressWarnings("deprecation")
    public static NetTypeEnum getNetType(Context ctx) {
        // Starts as UNAVAIL, which is also the result when no network is active, when the active
        // one is not available, or when ctx is null (the exception is logged).
        NetTypeEnum netType = NetTypeEnum.UNAVAIL;
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            //noinspection deprecation
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();

            if (networkInfo != null) {
                if (!networkInfo.isAvailable()) {
                    netType = NetTypeEnum.UNAVAIL;
                } else if (networkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                    netType = NetTypeEnum.WIFI;
                } else {

                    // A non-Wi-Fi network counts as WAP when a non-empty default proxy host is
                    // set, and as NET otherwise. A failed proxy lookup is logged and counts as no
                    // proxy.
                    String proxyHost = null;
                    try {
                        proxyHost = android.net.Proxy.getDefaultHost();
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }
                    if (proxyHost != null && proxyHost.length() > 0) {
                        netType = NetTypeEnum.WAP;
                    } else {
                        netType = NetTypeEnum.NET;
                    }

                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        return netType;
    }


}
