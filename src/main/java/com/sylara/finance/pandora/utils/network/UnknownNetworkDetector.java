/*
 * Used for a connection that is neither Wi-Fi nor mobile; every answer it gives is a fixed value.
 */
package com.sylara.finance.pandora.utils.network;

import android.content.Context;
import android.support.annotation.NonNull;

final class UnknownNetworkDetector extends NetworkDetector {

    UnknownNetworkDetector(@NonNull Context context) {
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

    @Override
    public boolean isNetworkAvailable() {
        // Always true, because create only builds this detector after the overall connection check
        // has passed.
        return true;
    }

    @Override
    public boolean hasEnvironmentError() {
        return false;
    }

    @Override
    public boolean isSignalWeak() {
        return false;
    }

}
