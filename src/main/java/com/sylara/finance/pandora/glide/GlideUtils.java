package com.sylara.finance.pandora.glide;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class GlideUtils {

    /**
     * Glide refuses a load for a destroyed activity, so a context is valid unless it is missing or
     * an activity that is finishing or destroyed.
     */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing()
                    && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
        }
        return true;
    }
}
