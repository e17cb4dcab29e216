/*
 * Process-wide typed key-value maps held only in memory and lost when the process ends. Each type
 * has its own map, so the same key under putInt and putLong holds two separate values; only int
 * and long have getters here.
 */
package home.cards;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

public class MemoryConfig {
    /**
     * These maps are public and static, so any code can read or write them directly as well as
     * through the helpers.
     */
    public static ArrayMap<String, Integer> intValues = new ArrayMap<>(10);
    public static ArrayMap<String, String> stringValues = new ArrayMap<>(10);
    public static ArrayMap<String, Long> longValues = new ArrayMap<>(10);
    public static ArrayMap<String, Float> floatValues = new ArrayMap<>(10);
    public static ArrayMap<String, Double> doubleValues = new ArrayMap<>(10);
    public static ArrayMap<String, Boolean> booleanValues = new ArrayMap<>(10);


    public static int getInt(@NonNull String key, int defaultValue) {
        Integer value = intValues.get(key);
        // A missing key gives the default; a value stored under the same key in another type's map
        // is not seen.
        if(value == null) {
            return defaultValue;
        }
        return value;
    }

    public static long getLong(@NonNull String key, long defaultValue) {
        Long value = longValues.get(key);
        if(value == null) {
            return defaultValue;
        }
        return value;
    }

    public static void putBoolean(@NonNull String key, boolean value) {
        // Null keys are dropped silently here, while putInt and putLong pass them straight to the
        // map.
        if(key == null) {
            return;
        }
        booleanValues.put(key, value);
    }

    public static void putInt(@NonNull String key, int value) {
        intValues.put(key, value);
    }

    public static void putLong(@NonNull String key, long value) {
        longValues.put(key, value);
    }
}
