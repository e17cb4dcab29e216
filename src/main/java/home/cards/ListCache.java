/*
 * Stores lists as JSON strings in CommonConfig under a key chosen by the caller, and reads them
 * back as typed lists.
 */
package home.cards;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ListCache {
    public static void saveList(String key,List<?> list) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            // An empty list removes the key instead of writing an empty array.
            if (CollectionUtils.isEmpty(list)) {
                CommonConfig.getInstance().remove(key);
                return;
            }
            Gson gson = new GsonBuilder().create();
            String json = gson.toJson(list);
            CommonConfig.getInstance().putString(key, json);
        } catch (Exception e) {
            AppLog.logException(e);
            CommonConfig.getInstance().remove(key);
        }

    }

    public static <E> List<E> loadList(String key, Class<E> elementClass){
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String json = CommonConfig.getInstance().getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new GsonBuilder().create();
        // getParameterized builds List of elementClass at runtime, so elements come back as that
        // class rather than as generic maps. Unlike saveList, no exception is caught here, so
        // malformed JSON reaches the caller.
        Type type = TypeToken.getParameterized(List.class, elementClass).getType();
        List<E> list = gson.fromJson(json, type);
        return list;
    }
}
