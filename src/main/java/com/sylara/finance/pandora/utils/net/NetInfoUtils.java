/*
 * Classifies the device's connection into a carrier and a network generation.
 * getOperatorAndNetworkType is the entry point: it reads the active connection from the supplied
 * ConnectivityManager and reports WIFI in both slots for Wi-Fi. For mobile data it combines
 * getOperatorType, which reads the SIM through TelephonyManager, with getNetworkType, which maps
 * the radio subtype to 2G, 3G or 4G. resolveHostAddress is a separate DNS helper.
 */
package com.sylara.finance.pandora.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import home.cards.AppLog;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetInfoUtils {

    /**
     * 解析 ip
     *
     * @param host 主机名
     * @return ip 地址，解析失败时为空串
     */
    public static String resolveHostAddress(String host) {

        String address = "";
        try {
            // Resolution is synchronous and may block on the network. On an unknown host the
            // exception is logged and the empty string is returned.
            address = InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            AppLog.logException(e);
        }
        return address;
    }

    /**
     * 获取运营商类型
     *
     * @param context               上下文
     * @param connectivityManager   连接管理器
     * @return 两个元素，第一个运营商类型，第二个网络类型
     */
    public static Object[] getOperatorAndNetworkType(Context context,
                                                     ConnectivityManager connectivityManager) {
        // The result is always a two-element array holding a NetOperatorType and then a
        // NetworkType, which callers must cast. A network that is not connected, or a connection
        // type other than Wi-Fi or mobile, yields the unknown operator with NetworkType.UNKNOWN.
        NetOperatorType operatorType = NetOperatorType.UNKNOWN_OPERATOR;
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Only an active network that is both available and connected gets classified.
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected()) {
                int netType = activeNetworkInfo.getType();
                if (netType == ConnectivityManager.TYPE_WIFI) {
                    operatorType = NetOperatorType.WIFI;
                    return new Object[]{NetOperatorType.WIFI, NetworkType.WIFI};
                } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                    // On mobile networks the carrier comes from the SIM, and the generation comes
                    // from the connection's subtype number, with the subtype name as a fallback.
                    operatorType = getOperatorType(context);
                    NetworkType networkType = getNetworkType(activeNetworkInfo.getSubtype(),
                            activeNetworkInfo.getSubtypeName());
                    return new Object[]{operatorType, networkType};
                }
            }
        }

        return new Object[]{operatorType, NetworkType.UNKNOWN};
    }

    /**
     * 获取网络类型
     *
     * @param networkType    networkType
     * @param subtypeName    subtypeName
     * @return NetworkType
     */
    public static NetworkType getNetworkType(int networkType, String subtypeName) {
        // Maps a TelephonyManager network-type constant to a generation. The first listed group is
        // 2G, the second is 3G, LTE is 4G, and NETWORK_TYPE_UNKNOWN stays unknown; for example,
        // NETWORK_TYPE_HSPAP gives MOBILE_3G.
        NetworkType result = NetworkType.UNKNOWN;
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                result = NetworkType.UNKNOWN;
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                result = NetworkType.MOBILE_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                result = NetworkType.MOBILE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                result = NetworkType.MOBILE_4G;
                break;
            default: // 未知网络类型，按子类型名判断
                // Any other constant is judged by subtypeName. A case-insensitive exact match with
                // one of the four listed names gives MOBILE_3G, and anything else, including null,
                // gives UNKNOWN.
                if (!"TD－HSDPA".equalsIgnoreCase(subtypeName)
                        && !"TD-SCDMA".equalsIgnoreCase(subtypeName)
                        && !"WCDMA".equalsIgnoreCase(subtypeName)
                        && !"CDMA2000".equalsIgnoreCase(subtypeName)) {
                    result = NetworkType.UNKNOWN;
                } else {
                    result = NetworkType.MOBILE_3G;
                }
        }
        return result;
    }

    /**
     * 获取运营商
     *
     * @param context context
     * @return 运营商类型
     */
    public static NetOperatorType getOperatorType(Context context) {
        // Starts as unknown and keeps that value if any telephony call throws. In that case the
        // exception is printed and the unknown value is returned.
        NetOperatorType operatorType = NetOperatorType.UNKNOWN_OPERATOR;
        String providerName = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String IMSI = telephonyManager.getSubscriberId();
            if (IMSI == null) { // 获取不到 imsi 时改用 SIM 卡运营商代码
                // The SIM operator code is consulted only when the SIM is ready. Otherwise the
                // result stays unknown.
                if (TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState()) {
                    providerName = telephonyManager.getSimOperator();
                    Log.v("tag", "getProvider.operator:" + providerName);
                    if (providerName != null) {
                        // The operator code must equal one of the listed five-character strings
                        // exactly. Unmatched or null codes give the unknown operator.
                        switch (providerName) {
                            case "46000": // 中国移动
                            case "46002": // 中国移动
                            case "46007": // 中国移动
                                operatorType = NetOperatorType.CMCC;
                                break;
                            case "46001": // 中国联通
                                operatorType = NetOperatorType.CHINA_UNICOM;
                                break;
                            case "46003": // 中国电信
                                operatorType = NetOperatorType.CHINA_TELICOM;
                                break;
                            default:
                                operatorType = NetOperatorType.UNKNOWN_OPERATOR;
                        }
                    }
                }
            } else {
                // When a subscriber ID exists, the same codes are tested as prefixes of it. For
                // example, an ID starting with 46001 maps to the same constant as code 46001 in
                // the SIM branch.
                if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
                        || IMSI.startsWith("46007")) {
                    operatorType = NetOperatorType.CMCC;
                } else if (IMSI.startsWith("46001")) {
                    operatorType = NetOperatorType.CHINA_UNICOM;
                } else if (IMSI.startsWith("46003")) {
                    operatorType = NetOperatorType.CHINA_TELICOM;
                } else {
                    operatorType = NetOperatorType.UNKNOWN_OPERATOR;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return operatorType;
    }

}
