/*
 * Maps the phone's connection kind to a numeric code, from 0 for unknown to 4 for 4G, and back
 * again with valueOf(int), so each constant's value turns back into that same constant.
 */
package com.sylara.finance.pandora.utils.net;

/**
 * 手机联网类型
 */
public enum NetworkType {
    /**
     * 未知
     */
    UNKNOWN(0),
    /**
     * WIFI
     */
    WIFI(1),
    /**
     * 2G
     */
    MOBILE_2G(2),
    /**
     * 3G
     */
    MOBILE_3G(3),
    /**
     * 4G
     */
    MOBILE_4G(4);

    public final int value;

    NetworkType(int v) {
        this.value = v;
    }

    /**
     * 获取当前类型的int值
     *
     * @return [0, 1, 2, 3, 4]
     */
    public int getValue() {
        return value;
    }

    /**
     * 由int返回类型
     *
     * @param type 1:WIFI; 2:MOBILE_2G; 3:MOBILE_3G; 4:MOBILE_4G
     * @return 如果不匹配任何值，返回<b>UNKNOWN</b>
     */
    public static NetworkType valueOf(int type) {
        switch (type) {
            case 0:
                return UNKNOWN;
            case 1:
                return WIFI;
            case 2:
                return MOBILE_2G;
            case 3:
                return MOBILE_3G;
            case 4:
                return MOBILE_4G;
        }
        // Codes outside 0 to 4, such as 5 or -1, skip every case and also give UNKNOWN, so they
        // cannot be told apart from a stored 0.
        return UNKNOWN;
    }

}
