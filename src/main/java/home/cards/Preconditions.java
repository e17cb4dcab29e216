/*
 * Argument checks that throw at once: NullPointerException for null, IllegalArgumentException for
 * a false condition or an empty string. When a check passes, the value is returned so calls can
 * wrap arguments inline.
 */
package home.cards;

import android.text.TextUtils;

public final class Preconditions {
    public static <T> T requireNonNull(final T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
    public static <T> T requireNonNull(final T obj) {
        return requireNonNull(obj, "Argument must not be null");
    }
    /**
     * TextUtils.isEmpty treats null and "" alike; a string of spaces passes.
     */
    public static String requireNotEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        return str;
    }
}
