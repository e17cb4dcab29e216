/*
 * Chooses a detector that fits the device's current connection and gives every detector shared
 * connectivity queries. create checks the overall connection first, then Wi-Fi before mobile, so a
 * device connected on both gets a WifiDetector. Each subclass gives type, subtype, availability,
 * environment error and weak signal for its case, using the context stored here.
 */
package com.sylara.finance.pandora.utils.network;

import android.content.Context;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

public abstract class NetworkDetector {

    private Context mContext;

    NetworkDetector(@NonNull Context context) {
        mContext = context;
    }

    public static NetworkDetector create(@NonNull Context context) {
        // @NonNull is only an annotation and does not stop a null from reaching this method, so a
        // null context fails here with IllegalArgumentException.
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null.");
        }
        NetworkDetector networkDetector;

        // A network that is available but not yet connected passes this check yet fails both
        // connected checks below, so it gets UnknownNetworkDetector.
        if (NetworkHelper.isNetworkConnected(context)) {
            // Connected.
            if (NetworkHelper.isWifiConnected(context)) {
                // Wifi.
                networkDetector = new WifiDetector(context);
            } else if (NetworkHelper.isMobileConnected(context)) {
                // Mobile.
                networkDetector = new MobileDetector(context);
            } else {
                // Unknown.
                networkDetector = new UnknownNetworkDetector(context);
            }
        } else {
            // Disconnected.
            networkDetector = new NoNetworkDetector(context);
        }
        return networkDetector;
    }

    public abstract NetworkType getNetworkType();

    public abstract NetworkSubType getNetworkSubType();

    public abstract boolean isNetworkAvailable();

    public abstract boolean hasEnvironmentError();

    public abstract boolean isSignalWeak();

    /**
     * 获取是否网络已连接
     *
     * @return boolean
     */
    public boolean isConnected() {
        // This asks NetworkHelper again on every call instead of using the subclass that create
        // chose, so the answer can change while the detector is alive.
        return NetworkHelper.isWifiConnected(getContext()) || NetworkHelper.isMobileConnected(getContext());
    }

    /**
     * 获取是网络是否可用或者正在连接
     *
     * @return boolean
     */
    public boolean isNetworkConnectedOrConnecting() {
        NetworkInfo[] networkInfoArray = NetworkHelper.getConnectivityManager(getContext()).getAllNetworkInfo();
        // A null or empty array from the connectivity manager counts as not connected, and null
        // entries are skipped. The first entry that is connected or connecting stops the scan and
        // returns true.
        if (networkInfoArray != null && networkInfoArray.length > 0) {
            for (NetworkInfo networkInfo : networkInfoArray) {
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否已经连接代理
     *
     * @return boolean
     */
    public boolean isProxyEnabled() {
        return NetUtil.isProxyConnected();
    }

    /**
     * 获取上下文
     *
     * @return Context
     */
    public Context getContext() {
        return mContext;
    }

}
