/*
 * Small helpers for the stat classes: random hex suffixes, id strings built from StatParams, and
 * null-to-empty conversion.
 */
package home.cards;

import android.text.TextUtils;

import java.util.Random;

public class StatUtil {
    public static String randomHex(int count) {
        if (count < 1) {
            return "";
        }

        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < count; i++) {
                // Each pass appends one digit 0 to f from a new Random, so randomHex(16) gives 16
                // characters, uppercased below.
                sb.append(Integer.toHexString(new Random().nextInt(16)));
            }
            String result = sb.toString().toUpperCase();
            return result;
        } catch (Exception e) {
            return "";
        }
    }

    public static String createId(StatParams params, int index) {
        if (params == null) {
            return "";
        }
        // Null params give "" rather than an id.
        return new StatId(params, index).toString();
    }

    public static String toStringOrEmpty(StatId id) {
        String text = "";
        if (id != null) {
            text = id.toString();
        }
        return text;
    }

    public static String emptyIfNull(String s) {
        // Both null and "" return "".
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        return s;
    }
}
