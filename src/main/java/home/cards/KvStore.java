package home.cards;

import java.util.Set;

public interface KvStore {
    boolean contains(String s);

    boolean putString2(String s, String v);

    String getString(String s, String v);

    boolean putStringSet2(String s, Set<String> v);

    Set<String> getStringSet(String s);

    boolean remove2(String s);
}
