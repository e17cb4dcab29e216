package com.sylara.finance.pandora.utils.net;

/**
 * 运营商类型
 *
 */
public enum NetOperatorType {
    /**
     * Chosen without any SIM lookup when the active network is Wi-Fi.
     */
    WIFI, // wifi 网络，无运营商
    CMCC, // 中国移动
    CHINA_UNICOM, // 中国联通
    CHINA_TELICOM, // 中国电信
    UNKNOWN_OPERATOR // 未知
}
