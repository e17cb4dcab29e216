/*
 * Stores objects in FileCache under a string key as AES-encrypted JSON and reads them back.
 * saveCache serializes with Gson and then encrypts, and loadCache decrypts and then parses.
 */
package com.sylara.finance.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sylara.finance.FinanceApplication;
import com.sylara.finance.crab.CrabInfo;
import com.google.gson.Gson;

import home.cards.AesUtils;
import home.cards.AppLog;
import home.cards.CrashReporter;
import home.cards.FileCache;

import java.util.HashMap;

public class CacheUtils {
    public static <T> T loadCache(Context context, String key, Class<T> classOfT) {
        // Returns null when the entry is absent or empty. Any failure while reading, decrypting or
        // parsing is reported to CrashReporter and the entry is removed, so the next load starts
        // fresh. Errors during the report or the removal are swallowed, and null is still
        // returned.
        T t = null;
        try {
            String cacheHomeInfo = FileCache.getInstance(context).readString(key);
            if (!TextUtils.isEmpty(cacheHomeInfo)) {
                String cacheHomeInfo2 = AesUtils.decryptString(cacheHomeInfo);
                Gson gson = new Gson();
                t = gson.fromJson(cacheHomeInfo2, classOfT);
            }
        } catch (Exception e) {
            try {
                HashMap<String, String> map = new HashMap<>(1);
                map.put("error", e.toString());
                CrashReporter.report(new CrabInfo.Builder(HomeDataManager.class.getName()).setCode(10003).setMessage("【资产】请求用户信息 - 从缓存恢复数据失败").setType(CrabInfo.Type.ASSET_ERROR).setExtras(map).build());
            } catch (Exception e2) {

            }
            try {
                // The removal uses the application context, not the context passed in.
                FileCache.getInstance(FinanceApplication.app).remove(key);
            } catch (Exception e3) {
                AppLog.debug("缓存出错，清除缓存");
            }
        }
        return t;
    }

    public static <T> void saveCache(Context context, String key, T t) {
        String str = new Gson().toJson(t);
        FileCache.getInstance(context).writeString(key, AesUtils.encryptString(str));
    }
}
