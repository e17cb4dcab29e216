// Stand-in for the Baidu apollon base SDK's JSON helper: Gson reads the text into the given type.
package com.baidu.apollon.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;

public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> type) throws JSONException {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
