/*
 * Loads a Typeface from the app's assets by asset path and keeps it in a static map, so later
 * calls with the same path return the cached object.
 */
package com.tmall.wireless.vaf.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontFactory {

    private static HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();

    public static Typeface getTypeface(Context context, String name) {
        if (fonts.containsKey(name)) {
            return fonts.get(name);
        } else {
            try {
                Typeface typeFace = Typeface.createFromAsset(context.getApplicationContext().getAssets(), name);
                fonts.put(name, typeFace);
                return typeFace;
            } catch (Exception e) {
                // A failed load is not stored, so each later call with that name retries it.
                return null;
            }
        }
    }
}
