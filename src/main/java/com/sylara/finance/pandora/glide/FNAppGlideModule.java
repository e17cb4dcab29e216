/*
 * Glide picks up this module at startup, and applyOptions sets verbose logging when the static
 * debug flag is on and error-only logging otherwise.
 */
package com.sylara.finance.pandora.glide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class FNAppGlideModule extends AppGlideModule {

    private static boolean debug;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        if (debug) {
            builder.setLogLevel(Log.VERBOSE);
        } else {
            builder.setLogLevel(Log.ERROR);
        }
    }

    /**
     * Takes effect only if called before Glide first initializes.
     */
    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
