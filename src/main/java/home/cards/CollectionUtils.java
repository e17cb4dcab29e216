package home.cards;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Drops every null element in place; a null list is left alone.
     */
    public static void removeNulls(List<?> list) {
        if (list != null) {
            list.removeAll(Collections.singleton(null));
        }
    }
}
