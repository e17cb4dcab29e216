package com.baidu.finance.common.webview.net;

import android.content.Context;
import android.support.annotation.NonNull;

final class UnknownNetworkManager extends NetworkManager {

    UnknownNetworkManager(@NonNull Context context) {
        super(context);
    }

    @Override
    public NetworkType getNetworkType() {
        return NetworkType.UnKnown;
    }

    @Override
    public NetworkSubType getNetworkSubType() {
        return NetworkSubType.UnKnown;
    }

    /**
     * An unrecognised connection is taken as usable and not weak; none of these results query the
     * system.
     */
    @Override
    public boolean isNetworkAvailable() {
        return true;
    }

    @Override
    public boolean isNetworkWeak() {
        return false;
    }

    @Override
    public boolean isNetworkSignalLevelWeak() {
        return false;
    }

}
