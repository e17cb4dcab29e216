/*
 * Converts design units to pixels using the display metrics of the given context. A null context
 * yields 0.
 */
package home.cards;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * @brief 设置资源文件尺寸工具类。
 */
public class DensityUtils {

    /**
     * @brief 根据当前显示设备的屏幕密度转换dp到px。视觉稿上的单位按照dp给出，故需要dp到px的转换，才能在不同的分辨率机器上有相同的显示效果
     */
    public static int dp2px(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        try {
            final float scale = getDensity(context);
            // Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
            // plus 0.5 gives 5.0, which truncates to 5.
            return (int) (dp * scale + 0.5f);

        } catch (Exception e) {
            AppLog.logException(e);
            return 0;
        }
    }

    public static float getDensity(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int sp2px(Context context, float sp) {
        if (context == null) {
            return 0;
        }

        final float fontScale = getScaledDensity(context);
        // scaledDensity also includes the user's font-size setting, so sp values grow with it.
        // Unlike dp2px, failures here are not caught.
        return (int) (sp * fontScale + 0.5f);
    }

    public static float getScaledDensity(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().scaledDensity;
    }

}
