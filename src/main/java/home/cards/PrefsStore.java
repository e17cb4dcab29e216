/*
 * KvStore over one SharedPreferences file, created only through PrefsBuilder, which defaults the
 * name to the package name plus ".kv" and the mode to private. String writes and removals use
 * apply, so they return at once and reach disk in the background; string-set writes use commit and
 * block until written.
 */
package home.cards;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PrefsStore implements KvStore {
    private PrefsStore(Context context, String name, int mode) {
        prefs = context.getSharedPreferences(name, mode);
    }
    private SharedPreferences prefs;

    @Override public boolean contains(String key) {
        return prefs.contains(key);
    }

    @Override public boolean putString(String key, String value) {
        // Always reports true, since apply gives no result.
        prefs.edit().putString(key, value).apply();
        return true;
    }

    @Override public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    @Override public boolean putStringSet(String key, Set<String> value) {
        // The old set is removed and the new one written in two committed edits, so the stored set
        // is replaced rather than merged, and a reader between the two edits finds no set.
        prefs.edit().remove(key).commit();
        prefs.edit().putStringSet(key, value).commit();
        return true;
    }

    @Override public Set<String> getStringSet(String key) {
        // Null when the key is absent.
        return prefs.getStringSet(key, null);
    }

    @Override public boolean remove(String key) {
        prefs.edit().remove(key).apply();
        return true;
    }

    public static PrefsBuilder builder(Context context) {
        return new PrefsBuilder(context);
    }

    public static class PrefsBuilder {
        Context context;
        String name;
        int mode;
        public PrefsBuilder(Context context) {
            this.context = context;
            name = context.getPackageName() + ".kv";
            mode = Context.MODE_PRIVATE;
        }
        public PrefsBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }
        public PrefsBuilder setName(String name) {
            this.name = name;
            return this;
        }
        public PrefsStore build() {
            return new PrefsStore(context, name, mode);
        }
    }
}
