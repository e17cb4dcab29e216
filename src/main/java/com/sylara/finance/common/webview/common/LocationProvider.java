/*
 * Caches one device location in static fields, taken from the network or GPS provider, and returns
 * it as a "longitude:latitude" string. init tries the provider's last known fix first; if there is
 * none, it registers the shared listener, which stores the first fix it receives and then
 * unregisters itself through stop. A non-null locationManager marks a pending request, and nonzero
 * coordinates mark a finished lookup, so later init calls do nothing in either state.
 */
package com.sylara.finance.common.webview.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import home.cards.AppLog;

public class LocationProvider {

    private static LocationManager locationManager;

    private static double longitude = 0;

    private static double latitude = 0;

    public static void init(Context context) {
        try {
            start(context);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private static void start(Context context) {
        // A non-null manager means a lookup is already under way, so calling init again
        // does nothing.
        if (locationManager != null) {
            return;
        }

        // A location counts as known only when both coordinates are nonzero, so a fix with either
        // value exactly 0 leads to another lookup.
        if (Double.compare(longitude, 0d) != 0 && Double.compare(latitude, 0d) != 0) {
            return;
        }

        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider;
        if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else {
            locationManager = null;
            return;
        }

        Location location = manager.getLastKnownLocation(provider);
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
        } else {
            // Callbacks arrive on the looper of the thread that called init; the manager is kept
            // so that stop can unregister the listener later.
            manager.requestLocationUpdates(provider, 1000, 1f, locationListener, Looper.myLooper());
            locationManager = manager;
        }
    }

    private static void stop() {
        if (null != locationManager) {
            if (null != locationListener) {
                locationManager.removeUpdates(locationListener);
            }
            locationManager = null;
        }
    }

    static LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // The manager check drops any callback that arrives after stop has already cleared it.
            if (null != location && null != locationManager) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                stop();
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Before any fix has been stored, this returns the two zero defaults, 0.0:0.0.
     */
    public static String getLocation() {
        return longitude + ":" + latitude;
    }

}
