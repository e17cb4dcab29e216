/*
 * Formats signed rate values for display. A sign index picks a color resource, and missing values
 * become a dash placeholder.
 */
package home.cards;

import android.support.annotation.ColorRes;
import android.text.TextUtils;

import com.baidu.finance.R;

import java.util.Locale;

public class RateFormatter {
    /**
     * Indexed by getSignIndex, so the order must stay positive, negative, then zero or missing.
     */
    private static final int[] SIGN_COLORS = {
            R.color.color_f56151,
            R.color.color_1dbf60,
            R.color.color_868e9e,
    };
    private static final String[] SIGN_PREFIXES = {"+", "", ""};

    public static int getSignIndex(Double value) {
        if (value == null) {
            return 2;
        }
        // Positive maps to 0, negative to 1, and zero to 2. For example, 0.5 gives 0 and -0.0
        // gives 2.
        int index = (value > 0d ? 0 : (value < 0d ? 1 : 2));
        return index;
    }

    @ColorRes
    public static int getSignColor(Double value) {
        if (value == null) {
            return SIGN_COLORS[2];
        }
        return SIGN_COLORS[getSignIndex(value)];
    }

    public static String formatRate(Double rate) {
        if (rate == null) {
            return "——";
        }
        try {
            // Rounds to five decimals, then drops the last digit, so 1.234567 becomes 1.23457 and
            // then 1.2345.
            String str = String.format(Locale.US, "%.5f", rate);
            return str.substring(0, str.length() - 1);
        } catch (Exception e) {
            AppLog.errorThrowable(e, e.toString());
        }
        return "——";
    }

    public static String orDash(String text) {
        return TextUtils.isEmpty(text) ? "——" : text;
    }


}
