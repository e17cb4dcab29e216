/*
 * Captures one coordinate pair in static fields for later reads by getLocation. init first takes
 * the last known location from the network provider, or from GPS if network is off. When there is
 * no last known location, it registers a listener that saves the first update and unregisters
 * itself. locationManager is non-null only while that listener is registered, and both start and
 * the listener check it.
 */
package com.baidu.finance.common.webview.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import gpt.ErrorLogger;

/**
 * 定位助手
 */
public class LocationProvider {
    /**
     * 0.0 doubles as "no fix yet" for both coordinates.
     */
    private static double longitude = 0.0;
    private static double latitude = 0.0;
    private static LocationManager locationManager;

    public static void init(Context context) {
        try {
            // Platform exceptions, such as a SecurityException when location permission is
            // missing, are logged instead of thrown.
            start(context);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private static void start(Context context) {
        ErrorLogger.log((Object) "location init");
        if (locationManager != null) {
            return;
        }
        //已有坐标，无需再定位
        if (Double.compare(longitude, 0.0) != 0 && Double.compare(latitude, 0.0) != 0) {
            ErrorLogger.log((Object) ("location init  :  longitude:" + longitude + ", latitude:" + latitude));
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider;
        if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else {
            ErrorLogger.log((Object) "location  :  no use");
            locationManager = null;
            return;
        }
        Location location = manager.getLastKnownLocation(provider);
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            ErrorLogger.log((Object) ("location lastknown  :  longitude" + longitude + ", latitude:" + latitude));
        } else {
            // Updates come at most every 1000 ms or 1 m of movement and are delivered on the
            // calling thread's Looper; keeping the manager marks the lookup as pending.
            manager.requestLocationUpdates(provider, 1000, 1, locationListener, Looper.myLooper());
            locationManager = manager;
        }
    }

    static LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Once stop has cleared the manager, further updates are ignored, so at most one
            // position is saved per registration.
            if (location == null || locationManager == null) {
                return;
            }
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            ErrorLogger.log((Object) ("location changed  :  longitude" + longitude + ", latitude:" + latitude));
            stop();
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    private static void stop() {
        if (locationManager != null) {
            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);
            }
            locationManager = null;
        }
    }

    public static String getLocation() {
        ErrorLogger.log((Object) ("getLocation:" + longitude + ":" + latitude));
        StringBuilder builder = new StringBuilder();
        // Longitude comes first, e.g. 116.4 and 39.9 give "116.4:39.9"; with no fix the result is
        // "0.0:0.0".
        builder.append(longitude).append(":").append(latitude);
        return builder.toString();
    }
}
