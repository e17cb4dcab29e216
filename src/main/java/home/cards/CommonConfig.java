/*
 * App-wide settings that keep every value as a string in a KvStore, here a private
 * SharedPreferences file built in init. Typed getters parse the stored string back, and the
 * putters convert with String.valueOf. init must run before getInstance, which returns null until
 * then.
 */
package home.cards;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CommonConfig {
    private KvStore store;

    private CommonConfig(KvStore store) {
        this.store = store;
    }

    private static volatile CommonConfig instance;
    private static Map<String, CommonConfig> instances = new HashMap<>(10);
    private static String toKey(String key) {
        return key;
    }

    /**
     * Calling init again replaces the instance with a new one over the same preferences name.
     */
    public static void init(Context context) {
        instance = new CommonConfig(PrefsStore.builder(context).setName("finance_common_cfg").setMode(Context.MODE_PRIVATE).build());
    }

    /**
     * The field is volatile, so once init has set it, any thread sees the instance here.
     */
    public synchronized static CommonConfig getInstance() {
        return instance;
    }

    public boolean contains(@NonNull String key) {
        key = toKey(key);
        return store.contains(key);
    }

    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        key = toKey(key);
        // Any stored text other than "true", ignoring case, reads as false rather than as the
        // default.
        return Boolean.parseBoolean(store.getString(key, String.valueOf(defaultValue)));
    }

    public int getInt(@NonNull String key, int defaultValue) {
        key = toKey(key);
        // Throws NumberFormatException when the stored text is not an int, for example 3000000000
        // written by putLong under the same key.
        return Integer.parseInt(store.getString(key, String.valueOf(defaultValue)));
    }

    public long getLong(@NonNull String key, long defaultValue) {
        key = toKey(key);
        return Long.parseLong(store.getString(key, String.valueOf(defaultValue)));
    }

    public String getString(@NonNull String key, String defaultValue) {
        key = toKey(key);
        return store.getString(key, defaultValue);
    }

    public void putBoolean(@NonNull String key, boolean value) {
        key = toKey(key);
        store.putString(key, String.valueOf(value));
    }

    public void putInt(@NonNull String key, int value) {
        key = toKey(key);
        store.putString(key, String.valueOf(value));
    }

    public void putLong(@NonNull String key, long value) {
        key = toKey(key);
        store.putString(key, String.valueOf(value));
    }

    public void putString(@NonNull String key, String value) {
        key = toKey(key);
        // A null value removes the key, so a later getString returns the caller's default.
        if (value == null) {
            store.remove(key);
            return;
        }
        store.putString(key, String.valueOf(value));
    }

    public Set<String> getStringSet(String key) {
        key = toKey(key);
        return store.getStringSet(key);
    }

    public void putStringSet(String key, Set<String> value) {
        key = toKey(key);
        store.putStringSet(key, value);
    }

    public void remove(String key) {
        key = toKey(key);
        store.remove(key);
    }
}
