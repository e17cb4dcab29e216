/*
 * NetworkDetector.create picks this detector when Wi-Fi is connected; it measures whether the
 * network can be reached and how strong the Wi-Fi signal is.
 */
package com.sylara.finance.pandora.utils.network;

import android.content.Context;
import android.support.annotation.NonNull;

public final class WifiDetector extends NetworkDetector {

    WifiDetector(@NonNull Context context) {
        super(context);
    }

    @Override
    public NetworkType getNetworkType() {
        return NetworkType.Wifi;
    }

    @Override
    public NetworkSubType getNetworkSubType() {
        return NetworkSubType.Wifi;
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkHelper.isWifiAvailable(getContext());
    }

    @Override
    public boolean hasEnvironmentError() {
        // 通过ping固定站点判断当前WiFi是否能访问外网
        return !NetUtil.ping();
    }

    @Override
    public boolean isSignalWeak() {
        int signalLevel = NetworkHelper.calculateSignalLevel(getContext());
        // Levels below 3 count as weak: a computed level of 2 gives true, and 3 gives false.
        return signalLevel < 3;
    }

}
