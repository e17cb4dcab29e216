package home.cards;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour, transparency and text shade. Context arguments that are not an Activity are
 * ignored, because only an activity has a window to change.
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Lets the content draw behind a transparent status bar.
     */
    public static void setTranslucent(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setTranslucent(Context context) {
        if (context instanceof Activity) {
            setTranslucent(((Activity) context).getWindow());
        }
    }

    public static void setTransparent(Activity activity) {
        setTranslucent(activity.getWindow());
    }

    public static void setStatusBarTransparent(Activity activity) {
        setTranslucent(activity.getWindow());
    }

    public static void setupStatusBar(Activity activity) {
        setTranslucent(activity.getWindow());
    }

    public static void apply(Activity activity) {
        setTranslucent(activity.getWindow());
    }

    public static void applyTo(Window window) {
        setTranslucent(window);
    }

    public static void setStatusBarColor(Window window, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * @param lightBar true for dark text on a light bar
     */
    public static void setStatusBarColor(Window window, int color, boolean lightBar) {
        setStatusBarColor(window, color);
        setLightStatusBar(window, lightBar);
    }

    public static void setStatusBarColor(Context context, int color) {
        if (context instanceof Activity) {
            setStatusBarColor(((Activity) context).getWindow(), color);
        }
    }

    /**
     * @param light true for dark text and icons, which stay readable on a light bar (Android 6.0 and
     *              up)
     */
    public static void setLightStatusBar(Window window, boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setLightStatusBar(Context context, boolean light) {
        if (context instanceof Activity) {
            setLightStatusBar(((Activity) context).getWindow(), light);
        }
    }

    public static void setStatusBarDarkMode(Context context, boolean dark) {
        setLightStatusBar(context, dark);
    }

    public static void setStatusBarMode(Context context, boolean dark) {
        setLightStatusBar(context, dark);
    }

    public static void setStatusBarLightMode(Context context, boolean light) {
        setLightStatusBar(context, light);
    }

    public static void setStatusBarTextMode(Context context, boolean dark) {
        setLightStatusBar(context, dark);
    }

    /**
     * Dark text over a light bar colour. A bar less than half opaque shows the content behind it, so
     * it keeps light text.
     */
    public static void setStatusBarTextColor(Context context, boolean light, int alpha) {
        setLightStatusBar(context, light && alpha >= 0x80);
    }

    public static boolean isLightColor(int color) {
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }
}
