package com.baidu.finance.utils.net;

/**
 * 网络运营商
 */
public enum NetOperatorType {
    /**
     * WIFI
     */
    WIFI,
    /**
     * 中国移动
     */
    CMCC,
    /**
     * 中国联通
     */
    CHINA_UNICOM,
    /**
     * 中国电信
     */
    CHINA_TELICOM,
    /**
     * 未知运营商
     */
    UNKNOWN_OPERATOR
}
