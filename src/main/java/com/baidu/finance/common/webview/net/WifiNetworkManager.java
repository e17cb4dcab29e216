package com.baidu.finance.common.webview.net;

import android.content.Context;
import android.support.annotation.NonNull;

public final class WifiNetworkManager extends NetworkManager {

    WifiNetworkManager(@NonNull Context context) {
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

    /**
     * Runs the blocking ping, so it holds the calling thread; failing to reach the host counts as
     * weak.
     */
    @Override
    public boolean isNetworkWeak() {
        // 通过ping固定站点判断当前WiFi是否能访问外网
        return !NetUtil.ping();
    }

    @Override
    public boolean isNetworkSignalLevelWeak() {
        // Levels run from 0 to 4, so 0, 1 and 2 count as weak.
        int signalLevel = NetworkHelper.calculateSignalLevel(getContext());
        return signalLevel < 3;
    }

}
