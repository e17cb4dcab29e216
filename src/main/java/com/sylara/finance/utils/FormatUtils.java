/*
 * Small text helpers: a dash placeholder for empty text, formatting of a string resource with one
 * fixed argument, and conversion between a map of strings to ints and a "key:value;key:value"
 * string.
 */
package com.sylara.finance.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FormatUtils {

    /**
     * 格式为空时返回 ’--’
     *
     * @param text 需要空转-- 的show 文案
     * @return 文案
     */
    public static String orDash(String text) {
        if (TextUtils.isEmpty(text)) {
            return "--";
        } else {
            return text;
        }
    }

    public static String getFormattedString(Context context, @StringRes int stringId) {
        try {
            // The resource string is formatted with one string argument. Any exception yields an
            // empty string.
            return String.format(
                    context.getResources().getString(stringId),
                    "示例金融");
        } catch (Exception e) {
            return "";
        }
    }


    public static Map<String, Integer> parseIntMap(String strMap) {
        Map<String, Integer> resultMap = new HashMap<>();
        if (TextUtils.isEmpty(strMap)) {
            return resultMap;
        }
        // Every entry must contain a colon. For example, "a:1;b:" gives a=1 and b=0, because the
        // -1 limit keeps the empty value and an empty value maps to 0. A repeated key keeps its
        // last value.
        String[] splitMap = strMap.split(";");
        for (String aSplitMap : splitMap) {
            String key = aSplitMap.split(":")[0];
            String value = aSplitMap.split(":", -1)[1];
            resultMap.put(key, TextUtils.isEmpty(value) ? 0 : Integer.valueOf(value));
        }
        return resultMap;
    }

    public static String serializeIntMap(Map<String, Integer> intMap) {
        Set<String> set = intMap.keySet();
        // Entries are joined in the key set's iteration order, so {a=1, b=2} may come out as
        // "a:1;b:2" or "b:2;a:1". A separator goes after every key except the last.
        String[] keyArr = set.toArray(new String[set.size()]);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keyArr.length; i++) {
            if (String.valueOf(intMap.get(keyArr[i])).trim().length() > 0) {
                sb.append(keyArr[i]).append(":").append(String.valueOf(intMap.get(keyArr[i])).trim());
            }
            if (i == keyArr.length - 1) {
                continue;
            }
            sb.append(";");
        }
        return sb.toString();
    }
}
