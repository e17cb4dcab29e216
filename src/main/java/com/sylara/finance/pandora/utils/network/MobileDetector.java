/*
 * NetworkDetector.create picks this detector when the device is connected over mobile data; it
 * takes subtype and availability from NetworkHelper.
 */
package com.sylara.finance.pandora.utils.network;

import android.content.Context;
import android.support.annotation.NonNull;

public final class MobileDetector extends NetworkDetector {

    MobileDetector(@NonNull Context context) {
        super(context);
    }

    @Override
    public NetworkType getNetworkType() {
        return NetworkType.Mobile;
    }

    @Override
    public NetworkSubType getNetworkSubType() {
        return NetworkHelper.getNetworkSubType(getContext());
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkHelper.isMobileAvailable(getContext());
    }

    @Override
    public boolean hasEnvironmentError() {
        // Only a 2G or 3G link counts as an environment error; any other mobile subtype gives
        // false.
        return NetworkHelper.isMobile2G(getContext()) || NetworkHelper.isMobile3G(getContext());
    }

    @Override
    public boolean isSignalWeak() {
        // Mobile signal strength is never checked here, so it is never reported as weak.
        return false;
    }

}
