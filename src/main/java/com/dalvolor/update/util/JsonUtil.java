/*
 * Maps the update API's JSON onto UpdateResult with Gson, building a new Gson on each call.
 */
package com.dalvolor.update.util;

import com.dalvolor.update.model.UpdateResult;
import com.google.gson.Gson;

public class JsonUtil {

    /**
     * 解析升级接口返回的json，解析失败时返回null
     */
    public static UpdateResult parseUpdateResult(String json) {
        try {
            // Gson also returns null for empty input, so null does not always mean a parse error.
            return new Gson().fromJson(json, UpdateResult.class);
        } catch (Exception e) {
            LogUtil.error("JsonUtil: parseUpdateResult error, " + e.toString());
            return null;
        }
    }
}
