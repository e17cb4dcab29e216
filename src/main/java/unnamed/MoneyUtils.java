package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.sylara.finance.app.component.app.AppChannel;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.pandora.utils.network.NetworkHelper;
import com.sylara.finance.pandora.utils.str.StringUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Number, amount and date helpers of the legacy screens. Amounts from the server are strings in
 * fen (hundredths of a yuan); the parse methods give -1 (parseAmount, parseDouble) or 0 (the
 * others) for text that is not a number, and the format methods show "--" for it.
 */
public class MoneyUtils {

    private static final double ZERO = 0.000001;

    public static boolean isNumeric(String value) {
        return !TextUtils.isEmpty(value) && value.trim().matches("-?\\d+(\\.\\d+)?");
    }

    public static boolean isNumber(String value) {
        return isNumeric(value);
    }

    public static boolean isInteger(String value) {
        return !TextUtils.isEmpty(value) && value.trim().matches("-?\\d+");
    }

    public static boolean isZero(double value) {
        return Math.abs(value) < ZERO;
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /**
     * Null and empty text count as equal.
     */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a == null ? "" : a, b == null ? "" : b);
    }

    public static boolean isValidAmount(String fen) {
        return parseAmount(fen) != -1;
    }

    /**
     * An amount in fen, or -1 when the text is not a whole number of fen or is negative.
     */
    public static int parseAmount(String fen) {
        if (!isInteger(fen)) {
            return -1;
        }
        try {
            int amount = Integer.parseInt(fen.trim());
            return amount < 0 ? -1 : amount;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static long toAmount(String fen) {
        return isInteger(fen) ? Long.parseLong(fen.trim()) : 0;
    }

    public static double parseDouble(String value) {
        return isNumeric(value) ? Double.parseDouble(value.trim()) : -1;
    }

    public static double toDouble(String value) {
        return isNumeric(value) ? Double.parseDouble(value.trim()) : 0;
    }

    public static int parseInt(String value) {
        if (!isInteger(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int toInt(String value) {
        return parseInt(value);
    }

    public static int parseNumber(String value) {
        return parseInt(value);
    }

    /**
     * A progress such as "45" or "45%" as a whole percentage from 0 to 100.
     */
    public static int parseProgress(String progress) {
        if (progress == null) {
            return 0;
        }
        double value = parseDouble(progress.replace("%", ""));
        return (int) Math.max(0, Math.min(100, value));
    }

    /**
     * Fen as yuan with two decimals and grouping, e.g. "123456" gives "1,234.56"; "--" for text
     * that is not an amount.
     */
    public static String formatAmount(String fen) {
        int amount = parseAmount(fen);
        return amount == -1 ? "--" : StringUtil.formatAmount((long) amount, true);
    }

    /**
     * Yuan with two decimals and grouping, e.g. 1234.5 gives "1,234.50".
     */
    public static String formatAmount(double yuan) {
        return new DecimalFormat("#,##0.00").format(yuan);
    }

    /**
     * Yuan with two decimals, no grouping, e.g. 12.5 gives "12.50".
     */
    public static String formatMoney(double yuan) {
        return new DecimalFormat("0.00").format(yuan);
    }

    /**
     * A yuan amount given as text; text that is not a number is shown as it is.
     */
    public static String formatMoney(String yuan) {
        return isNumeric(yuan) ? formatMoney(Double.parseDouble(yuan.trim())) : yuan;
    }

    public static String formatCount(String count) {
        return isInteger(count) ? new DecimalFormat("#,##0").format(Long.parseLong(count.trim())) : "0";
    }

    public static String formatRate(double rate) {
        return new DecimalFormat("0.00").format(rate) + "%";
    }

    public static String formatDecimal(double value) {
        return new DecimalFormat("0.0000").format(value);
    }

    /**
     * A rate as text with two decimals, or "" when it is not a number.
     */
    public static String convert(String rate) {
        return isNumeric(rate) ? new DecimalFormat("0.00").format(Double.parseDouble(rate.trim())) : "";
    }

    public static String format(String rate) {
        return rate + "%";
    }

    /**
     * Seconds left as minutes and seconds, e.g. "125" gives "2分05秒".
     */
    public static String formatRemainTime(String seconds) {
        if (!isInteger(seconds)) {
            return seconds;
        }
        long total = Math.max(0, Long.parseLong(seconds.trim()));
        return String.format(Locale.CHINA, "%d分%02d秒", total / 60, total % 60);
    }

    public static String formateInsuranceFinanceCycle(String days) {
        return isInteger(days) ? days.trim() + "天" : "--";
    }

    /**
     * Address lengths count characters, so a Chinese character counts one.
     */
    public static int charLength(String text) {
        return text == null ? 0 : text.length();
    }

    public static int getLength(String text) {
        return charLength(text);
    }

    public static int getTextLength(String text) {
        return charLength(text);
    }

    /**
     * The date part ("yyyy-MM-dd") of a server time, or null when it has none.
     */
    public static Date parseDate(String time) {
        if (time == null || time.length() < 10) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time.substring(0, 10));
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date getDayStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date addDay(Date date) {
        return shiftDays(date, 1);
    }

    public static Date nextDay(Date date) {
        return shiftDays(date, 1);
    }

    public static Date previousDay(Date date) {
        return shiftDays(date, -1);
    }

    private static Date shiftDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkHelper.isNetworkConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkHelper.isWifiConnected(context);
    }

    /**
     * Images are fetched again over Wi-Fi only; elsewhere the cached ones are shown.
     */
    public static boolean shouldReloadImages(Context context) {
        return isWifiConnected(context);
    }

    public static boolean isLogin(Context context) {
        return LoginManager.isLoggedIn();
    }

    public static String getChannel(Context context) {
        return AppChannel.channel;
    }
}
