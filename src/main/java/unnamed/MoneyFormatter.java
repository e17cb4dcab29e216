package unnamed;

import android.text.TextUtils;

import com.sylara.finance.pandora.utils.str.StringUtil;

/**
 * Numbers of the consumer-finance pages, which the server sends as strings: amounts in fen shown
 * as yuan, counts and progress parsed, and the time left before a project starts.
 */
public class MoneyFormatter {

    /**
     * -1 when the text is no number.
     */
    public static double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Whole part of the number; -1 when the text is no number.
     */
    public static int parseInt(String value) {
        return (int) parseDouble(value);
    }

    /**
     * An amount in fen as yuan with grouping, "1,234.56"; "0.00" when empty or no number.
     */
    public static String formatAmount(String fen) {
        return StringUtil.formatAmount(toFen(fen), true);
    }

    /**
     * An amount in fen as yuan, "1234.56".
     */
    public static String formatMoney(String fen) {
        return StringUtil.formatAmount(toFen(fen), false);
    }

    private static long toFen(String fen) {
        double value = TextUtils.isEmpty(fen) ? 0 : parseDouble(fen);
        return value < 0 ? 0 : Math.round(value);
    }

    /**
     * Seconds as "d天hh时mm分ss秒", the day part only when there is one.
     */
    public static String formatCountdown(String seconds) {
        long left = (long) Math.max(0, parseDouble(seconds));
        long days = left / 86400;
        String time = String.format("%02d时%02d分%02d秒", left % 86400 / 3600, left % 3600 / 60, left % 60);
        return days > 0 ? days + "天" + time : time;
    }
}
