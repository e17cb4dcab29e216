package com.sylara.finance.pandora.utils.str;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class StringUtil {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Display length: a character beyond ASCII, such as a Chinese one, counts 2; null counts 0.
     */
    public static int getLength(CharSequence text) {
        int length = 0;
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                length += text.charAt(i) < 0x80 ? 1 : 2;
            }
        }
        return length;
    }

    /**
     * An amount in fen as yuan with two decimals: 123456 gives "1234.56", or "1,234.56" with
     * grouping.
     */
    public static String formatAmount(Long fen, boolean grouping) {
        DecimalFormat format = new DecimalFormat(grouping ? "#,##0.00" : "0.00");
        return format.format(BigDecimal.valueOf(fen, 2));
    }
}
