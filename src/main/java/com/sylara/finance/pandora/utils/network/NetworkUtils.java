/*
 * Static network checks that defer to helpers in the net package. The type returned is that
 * package's five-value NetworkType, not the four-value enum of this package.
 */
package com.sylara.finance.pandora.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sylara.finance.pandora.utils.net.NetInfoUtils;
import com.sylara.finance.pandora.utils.net.NetworkType;
import com.sylara.finance.pandora.utils.net.NetworkUtil;

public class NetworkUtils {

    public static boolean isConnected(Context context) {
        return NetworkUtil.isNetworkConnected(context);
    }

    /**
     * Type of the active network: WIFI, a mobile generation, or UNKNOWN when offline.
     */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Slot 1 of the returned array holds the network type.
        return (NetworkType) NetInfoUtils.getOperatorAndNetworkType(context, connectivityManager)[1];
    }

    public static boolean is2G(Context context) {
        // Each call queries the system afresh, so is2G and is3G can each see a different state.
        return getNetworkType(context) == NetworkType.MOBILE_2G;
    }

    public static boolean is3G(Context context) {
        return getNetworkType(context) == NetworkType.MOBILE_3G;
    }
}
