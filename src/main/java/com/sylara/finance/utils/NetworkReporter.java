/*
 * Sends one A_Ip_Check stat event that carries the network state, the mobile operator and the
 * resolved address of the main domain.
 */
package com.sylara.finance.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.util.ArrayMap;

import home.cards.AppLog;
import home.cards.StatEvent;
import home.cards.StatTracker;

public class NetworkReporter {

    public static void reportNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getOperatorAndNetworkType is called twice: index 0 gives the network state and index
            // 1 gives the operator.
            String netState = com.sylara.finance.pandora.utils.net.NetInfoUtils.getOperatorAndNetworkType(context, cm)[0].toString();
            String mobileOperater = com.sylara.finance.pandora.utils.net.NetInfoUtils.getOperatorAndNetworkType(context, cm)[1].toString();
            String ipC = com.sylara.finance.pandora.utils.net.NetInfoUtils.resolveHostAddress(com.sylara.finance.app.common.DomainConfig.mainDomain);
            ArrayMap<String, String> params = new ArrayMap<>(3);
            params.put("ip", ipC);
            params.put("netState", netState);
            params.put("mobileOperater", mobileOperater);
            StatTracker.track(context, new StatEvent.Builder().setTag("A_Ip_Check").setParams(params).build());
        } catch (Exception e) {
            // Any failure, including a null entry in those results, is only logged, and the event
            // is not sent.
            AppLog.logException(e);
        }
    }
}
