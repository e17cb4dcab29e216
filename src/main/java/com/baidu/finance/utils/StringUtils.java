package com.baidu.finance.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Text helpers of the legacy tree. The models keep personal fields (names, phone numbers,
 * addresses) in an encoded form; encode and decode convert between that form and the plain text.
 */
public class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * The parts one after another, e.g. join("a", " = ", 1) gives "a = 1".
     */
    public static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * Appends " and " to a condition that is not empty.
     */
    public static void appendAnd(StringBuilder where) {
        if (where.length() > 0) {
            where.append(" and ");
        }
    }

    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
