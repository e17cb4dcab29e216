package com.sylara.finance.pandora.utils.str;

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
}
