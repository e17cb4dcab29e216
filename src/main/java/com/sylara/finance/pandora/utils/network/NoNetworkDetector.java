/*
 * Fixed answers for the case where create found no connection. None of them query the system, so
 * they do not change after the device reconnects; a new detector from create is needed for that.
 */
package com.sylara.finance.pandora.utils.network;

import android.content.Context;
import android.support.annotation.NonNull;

final class NoNetworkDetector extends NetworkDetector {

    NoNetworkDetector(@NonNull Context context) {
        super(context);
    }

    @Override
    public NetworkType getNetworkType() {
        // None carries code -1.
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
    public boolean hasEnvironmentError() {
        return true;
    }

    @Override
    public boolean isSignalWeak() {
        return true;
    }

}
