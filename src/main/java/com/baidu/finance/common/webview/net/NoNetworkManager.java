package com.baidu.finance.common.webview.net;

import android.content.Context;
import android.support.annotation.NonNull;

final class NoNetworkManager extends NetworkManager {

    NoNetworkManager(@NonNull Context context) {
        super(context);
    }

    @Override
    public NetworkType getNetworkType() {
        return NetworkType.None;
    }

    @Override
    public NetworkSubType getNetworkSubType() {
        return NetworkSubType.None;
    }

    @Override
    public boolean isNetworkAvailable() {
        return false;
    }

    /**
     * With no network, both weakness checks report true and availability reports false.
     */
    @Override
    public boolean isNetworkWeak() {
        return true;
    }

    @Override
    public boolean isNetworkSignalLevelWeak() {
        return true;
    }

}
