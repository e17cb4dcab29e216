/*
 * Reads the device brand, model and OS release from Build fields, returning an empty string if a
 * read throws. normalizeContext builds a context whose configuration has font scale 1.0 and, when
 * the current density is at or above DENSITY_DEVICE_STABLE, that stable density.
 */
package com.sylara.finance.pandora.utils.app;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceUtils {

    public static String getBrand() {
        try {
            return Build.BRAND;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getModel() {
        try {
            return Build.MODEL;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        try {
            return Build.VERSION.RELEASE;
        } catch (Exception e) {
            return "";
        }
    }

    // Resets the font scale and caps the density at the stable device density
    public static Context normalizeContext(Context context) {
        // Only API 25 and above are changed, because the check is strictly greater than N; older
        // versions get the original context back.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Resources res = context.getResources();
            if (res != null) {
                Configuration config = res.getConfiguration();
                if (config != null) {
                    if (config.fontScale != 1.0f) {
                        config.fontScale = 1.0f;
                    }
                    DisplayMetrics dm = res.getDisplayMetrics();
                    if (dm != null) {
                        // Example: stable 420 at current 480 becomes 420, while current 400 keeps
                        // its own densityDpi.
                        if (dm.densityDpi >= DisplayMetrics.DENSITY_DEVICE_STABLE) {
                            config.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
                        }
                        // A new context is made only when display metrics exist, so a null
                        // DisplayMetrics also skips the font-scale reset.
                        context = context.createConfigurationContext(config);
                    }
                }
            }
        }
        return context;
    }
}
