// Stand-in for the Baidu apollon base SDK's resource lookup: resources of the app's package found by name.
package com.baidu.apollon.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResUtils {

    private static int identifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int id(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int string(Context context, String name) {
        return identifier(context, name, "string");
    }

    public static int drawable(Context context, String name) {
        return identifier(context, name, "drawable");
    }

    public static int layout(Context context, String name) {
        return identifier(context, name, "layout");
    }

    public static int color(Context context, String name) {
        return identifier(context, name, "color");
    }

    public static String getString(Context context, String name) {
        return context.getString(string(context, name));
    }

    public static Drawable getDrawable(Context context, String name) {
        return context.getResources().getDrawable(drawable(context, name));
    }

    public static int getColor(Context context, String name) {
        return context.getResources().getColor(color(context, name));
    }
}
