/*
 * Minimal string and string-set key-value contract that CommonConfig writes through; PrefsStore
 * implements it over SharedPreferences.
 */
package home.cards;

import java.util.Set;

public interface KvStore {
    boolean contains(String s);

    boolean putString(String s, String v);

    String getString(String s, String v);

    boolean putStringSet(String s, Set<String> v);

    Set<String> getStringSet(String s);

    boolean remove(String s);
}
