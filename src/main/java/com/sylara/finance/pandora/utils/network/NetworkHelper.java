/*
 * Wraps the ConnectivityManager, TelephonyManager and WifiManager system services in static
 * queries about the device's network. Each call fetches the service again from the given Context
 * and keeps nothing between calls. Most checks read only the active (default) network, while the
 * two "Available" checks scan every known network. getNetworkSubType combines the active
 * connection type with the telephony radio type to sort mobile links into 2G, 3G or 4G.
 * isMobile2G, isMobile3G and isMobile4G add a connected-mobile check in front of that
 * classification.
 */
package com.sylara.finance.pandora.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class NetworkHelper {
    /**
     * No network
     */
    public static final int NETWORK_NONE = -1;

    public static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Wifi是否已连接（And 可用）
     *
     * @param context context to be used.
     * @return boolean
     */
    public static boolean isWifiConnected(Context context) {
        // Looks only at the active network, so a Wi-Fi link that is up but not the default network
        // gives false.
        NetworkInfo networkInfo = getConnectivityManager(context).getActiveNetworkInfo();
        return networkInfo != null
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                && networkInfo.isConnected();
    }

    /**
     * 移动网络是否已连接（And 可用）
     *
     * @param context context to be used.
     * @return boolean
     */
    public static boolean isMobileConnected(Context context) {
        NetworkInfo networkInfo = getConnectivityManager(context).getActiveNetworkInfo();
        return networkInfo != null
                && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                && networkInfo.isConnected();
    }

    /**
     * 是否已连接网络（And 可用）
     *
     * @param context context to be used.
     * @return boolean
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = getConnectivityManager(context).getActiveNetworkInfo();
        // Unlike the two checks above, this tests isAvailable rather than isConnected and does not
        // filter by type, so any active network that can be connected counts.
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * 获取当前连接网络类型 type
     *
     * @param context context to be used.
     * @return int
     */
    public static int getNetworkConnectedTypeINT(Context context) {
        NetworkInfo networkInfo = getConnectivityManager(context).getActiveNetworkInfo();
        // Returns a ConnectivityManager TYPE_* value such as TYPE_WIFI, or -1 when nothing is
        // active.
        return ((networkInfo != null) ? networkInfo.getType() : NETWORK_NONE);
    }

    /**
     * 获取移动网络类型 typeINT
     *
     * @param context context to be used.
     * @return int
     */
    public static int getTelNetworkTypeINT(Context context) {
        TelephonyManager telephonyManager = getTelephonyManager(context);
        // Reports the telephony radio type whether or not mobile data is the active network.
        return telephonyManager.getNetworkType();
    }

    /**
     * 判断Wifi是否可用
     *
     * @param context context to be used.
     * @return boolean
     */
    public static boolean isWifiAvailable(Context context) {
        // Scans all networks, not just the active one; the first Wi-Fi entry found decides the
        // result and later Wi-Fi entries are ignored.
        NetworkInfo[] networkInfoArray = getConnectivityManager(context).getAllNetworkInfo();
        if (networkInfoArray != null && networkInfoArray.length > 0) {
            for (NetworkInfo networkInfo : networkInfoArray) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return networkInfo.isAvailable();
                }
            }
        }
        return false;
    }

    /**
     * 判断移动网络是否可用
     *
     * @param context context to be used.
     * @return boolean
     */
    public static boolean isMobileAvailable(Context context) {
        NetworkInfo[] networkInfoArray = getConnectivityManager(context).getAllNetworkInfo();
        if (networkInfoArray != null && networkInfoArray.length > 0) {
            for (NetworkInfo networkInfo : networkInfoArray) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return networkInfo.isAvailable();
                }
            }
        }
        return false;
    }


    /**
     * Wifi是否开启
     *
     * @param context context to be used.
     * @return boolean
     */
    public static boolean isWifiEnabled(Context context) {
        // True when the Wi-Fi radio is switched on, even with no connection.
        return getWifiManager(context).isWifiEnabled();
    }

    /**
     * 计算信号强度
     *
     * @param context context to be used.
     * @return int
     */
    public static int calculateSignalLevel(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // RSSI of the current Wi-Fi connection info, read even when Wi-Fi is not the active
        // network.
        int rssi = wifiInfo.getRssi();
        // Buckets the RSSI into 5 levels, giving 0 through 4, with a higher number meaning a
        // stronger signal.
        return WifiManager.calculateSignalLevel(rssi, 5);
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo networkInfo = getConnectivityManager(context).getActiveNetworkInfo();
        // None is kept only when there is no active network; any other non-Wi-Fi, non-mobile type
        // becomes UnKnown.
        NetworkType networkType = NetworkType.None;
        if (networkInfo != null) {
            int type = networkInfo.getType();
            switch (type) {
                case ConnectivityManager.TYPE_WIFI:
                    networkType = NetworkType.Wifi;
                    break;
                // All five mobile variants share one bucket, so an active MMS or DUN network also
                // reports Mobile.
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    networkType = NetworkType.Mobile;
                    break;
                default:
                    networkType = NetworkType.UnKnown;
                    break;
            }
        }
        return networkType;
    }

    public static NetworkSubType getNetworkSubType(Context context) {
        NetworkSubType netState = NetworkSubType.None;

        // Switches on getNetworkConnectedTypeINT, so no active network arrives as -1 and reaches
        // the NETWORK_NONE case.
        switch (getNetworkConnectedTypeINT(context)) {
            case ConnectivityManager.TYPE_WIFI:// Wifi网络
                netState = NetworkSubType.Wifi;
                break;
            case ConnectivityManager.TYPE_MOBILE:// （移动）移动网络
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                // For example, an active TYPE_MOBILE network with radio type NETWORK_TYPE_LTE
                // yields Mobile4G, and NETWORK_TYPE_EDGE yields Mobile2G.
                int type = getTelNetworkTypeINT(context);
                switch (type) {
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        netState = NetworkSubType.Mobile2G;
                        break;

                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netState = NetworkSubType.Mobile3G;
                        break;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netState = NetworkSubType.Mobile4G;
                        break;
                    // Any radio type not listed above, including NETWORK_TYPE_UNKNOWN, maps to
                    // UnKnown.
                    default:
                        netState = NetworkSubType.UnKnown;
                }
                break;
            case NETWORK_NONE:// 没网
                netState = NetworkSubType.None;
                break;
            // Active non-Wi-Fi, non-mobile types land here rather than in None.
            default:
                netState = NetworkSubType.UnKnown;
        }
        return netState;
    }

    /**
     * 是否2G弱网
     *
     * @param context context to be used.
     * @return boolean
     */
    public static boolean isMobile2G(Context context) {
        // isMobileConnected accepts only TYPE_MOBILE, so an active MMS, SUPL, DUN or HIPRI network
        // returns false here even when getNetworkSubType would report Mobile2G. The same holds for
        // the 3G and 4G checks below.
        return isMobileConnected(context) && getNetworkSubType(context) == NetworkSubType.Mobile2G;
    }

    /**
     * 是否3G弱网
     *
     * @param context context to be used.
     * @return boolean
     */
    public static boolean isMobile3G(Context context) {
        return isMobileConnected(context) && getNetworkSubType(context) == NetworkSubType.Mobile3G;
    }

    /**
     * 是否4G网络
     *
     * @param context context to be used.
     * @return boolean
     */
    public static boolean isMobile4G(Context context) {
        return isMobileConnected(context) && getNetworkSubType(context) == NetworkSubType.Mobile4G;
    }
}
