/*
 * Static helpers that turn card numbers and amounts in fen into display text, and hand image files
 * to other apps. The amount path is formatLimit, which picks formatYuan or formatTenThousand by
 * size. Both check the string with isNumber, parse it with parseDoubleOrNegative, scale it and
 * print it through the shared formatAmount pattern.
 */
package com.sylara.finance.mycard.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.finance.R;

import home.cards.AppLog;
import home.cards.FileUtils;

import java.io.File;
import java.text.DecimalFormat;

public class  CardFormatUtils {
    private static DecimalFormat moneyFormat;

    /**
     * 银行卡号前四位
     */
    public static String leadingFour(String s) {
        // Null, empty or shorter strings come back unchanged, so "12" gives "12" and null gives
        // null.
        if (!TextUtils.isEmpty(s) && s.length() >= 4) {
            return s.substring(0, 4);
        }
        return s;
    }

    /**
     * 银行卡号后四位
     */
    public static String trailingFour(String s) {
        // Same rule as leadingFour: "6222021234567890" gives "7890", while "789" comes back as is.
        if (!TextUtils.isEmpty(s) && s.length() >= 4) {
            return s.substring(s.length() - 4);
        }
        return s;
    }


    /**
     * 判断字符串是否为一个数字
     *
     * @param numberStr 需要判断的字符串
     */
    public static boolean isNumber(String numberStr) {
        // Double.parseDouble also accepts forms such as "1e3", "NaN" or " 12 " with surrounding
        // spaces, so these count as numbers.
        if (numberStr == null) {
            return false;
        }
        try {
            Double.parseDouble(numberStr);
        } catch (NumberFormatException e) {
            return false;
        }

        return true;
    }


    /**
     * 字符串转为数字
     *
     * @return 如果不为数字 返回-1.0
     */
    public static double parseDoubleOrNegative(String numberStr) {
        if (numberStr == null) {
            return -1.0;
        }
        // -1.0 also stands for unparseable input, so a caller cannot tell "-1" from "abc".
        double value = -1.0;
        try {
            value = Double.parseDouble(numberStr);
        } catch (Exception e) {

        }
        return value;
    }

    public static String formatAmount(double amount) {
        // The format is built on first use and kept in a static field. The pattern keeps no
        // decimals and groups thousands, rounding half-even by DecimalFormat default.
        if (moneyFormat == null) {
            moneyFormat = new DecimalFormat("#,##0");
        }
        String result = moneyFormat.format(amount);
        return result;
    }

    /**
     * 格式化金额【元】从【分】
     *
     * @param amountStr 以【分】为单位的字符串
     */
    public static String formatYuan(String amountStr) {
        if (TextUtils.isEmpty(amountStr) || !CardFormatUtils.isNumber(amountStr)) {
            return "--";
        }
        // Example: "123456" fen becomes 1234.56 and prints as "1,235".
        double amount = CardFormatUtils.parseDoubleOrNegative(amountStr);
        amount /= 100;
        return CardFormatUtils.formatAmount(amount);

    }

    /**
     * 格式化金额【万元】从【分】
     *
     * @param amountStr 以【分】为单位的字符串
     */
    public static String formatTenThousand(String amountStr) {
        if (TextUtils.isEmpty(amountStr) || !CardFormatUtils.isNumber(amountStr)) {
            return "--";
        }
        double amount = CardFormatUtils.parseDoubleOrNegative(amountStr);
        // Divides by 1,000,000 fen, that is 10,000 yuan: "150000000" gives 150.0 and prints "150".
        amount /= 1000000;
        return CardFormatUtils.formatAmount(amount);

    }

    /**
     * 格式化额度
     */
    public static String formatLimit(Context context, String amountStr) {
        if (context == null) {
            return "--";
        }
        // "0" means no limit and "-1" means not set. Both are caught before parsing, since "-1"
        // would otherwise be read as a small amount.
        if ("0".equals(amountStr)) {
            return context.getString(R.string.mycard_carddetail_limit_nolimit);
        }
        if ("-1".equals(amountStr)) {
            return context.getString(R.string.mycard_carddetail_limit_not_setting);
        }
        double amount = CardFormatUtils.parseDoubleOrNegative(amountStr);
        // Below 1,000,000 fen the yuan format is used. This includes null or non-numeric input
        // that parses to -1.0, for which formatYuan then yields "--".
        if (amount < 1000000) {
            return String.format(context.getString(R.string.yuan_format),
                    CardFormatUtils.formatYuan(amountStr));
        } else {
            return String.format(context.getString(R.string.ten_thousond_format),
                    CardFormatUtils.formatTenThousand(amountStr));
        }
    }

    public static boolean isAnyEmpty(String... args) {
        // No arguments at all count as empty, so isAnyEmpty() is true.
        if (args == null || args.length <= 0) {
            return true;
        }
        for (String str : args) {
            if (TextUtils.isEmpty(str)) {
                return true;
            }
        }
        return false;
    }
    public static void openImage(Context context, File imageFile) {
        try {
            if (imageFile == null || context == null)  {
                return;
            }
            // Any exception, including no app able to view images, is logged rather than thrown.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = FileUtils.getUriForFile(context, imageFile);
            intent.setDataAndType(uri, "image/*");
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.errorThrowable(e, e.toString());
        }
    }

    public static void scanMediaFile(Context context, File imageFile) {
        try {
            if (context == null || imageFile == null) {
                return;
            }
            // Asks the media scanner to index the file; every Throwable is swallowed.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = FileUtils.getUriForFile(context, imageFile);
            intent.setData(uri);
            context.sendBroadcast(intent);
        } catch (Throwable th) {

        }
    }
}
