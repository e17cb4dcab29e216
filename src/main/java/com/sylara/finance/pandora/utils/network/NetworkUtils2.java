package com.sylara.finance.pandora.utils.network;

import android.content.Context;

import com.sylara.finance.pandora.utils.net.NetInfoUtils;

/**
 * Network type and operator as the text that reports carry.
 */
public class NetworkUtils2 {

    /**
     * Same constants as NetworkType, each with its report text.
     */
    public enum NetType {
        UNKNOWN("unknown"),
        WIFI("wifi"),
        MOBILE_2G("2g"),
        MOBILE_3G("3g"),
        MOBILE_4G("4g");

        public final String value;

        NetType(String value) {
            this.value = value;
        }
    }

    public static NetType getNetType(Context context) {
        return NetType.valueOf(NetworkUtils.getNetworkType(context).name());
    }

    public static String getNetworkType(Context context) {
        return getNetType(context).value;
    }

    /**
     * CMCC, CHINA_UNICOM, CHINA_TELICOM or UNKNOWN_OPERATOR, from the SIM.
     */
    public static String getMobileOperator(Context context) {
        return NetInfoUtils.getOperatorType(context).name();
    }
}
