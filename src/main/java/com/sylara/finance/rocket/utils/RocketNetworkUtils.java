/*
 * One boolean gate built from three NetworkUtils checks, for callers that must refuse work when
 * there is no connection or the connection is 2G or 3G.
 */
package com.sylara.finance.rocket.utils;

import android.content.Context;

import com.sylara.finance.pandora.utils.network.NetworkUtils;

/**
 * 网络类型工具类
 */
public class RocketNetworkUtils {
    /**
     * 网络已连接且不是2G、3G
     */
    public static boolean isNetworkUnrestricted(Context c){
        return NetworkUtils.isConnected(c) && !NetworkUtils.is2G(c) && !NetworkUtils.is3G(c);
    }
}
