/*
 * Keeps small integers for the update code in two stores: the report count in the shared
 * CommonConfig under ROCKET_RPT, and other keyed values in the private SharedPreferences file
 * ROCKET_RSN. The ROCKET_RSN methods swallow every exception, so a failed read returns 0, the same
 * as a missing key.
 */
package com.sylara.finance.rocket.utils;

import android.content.Context;

import home.cards.CommonConfig;

/**
 * Rocket 配置缓存
 */
public class RocketPrefs {

    public static void setReportCount(int val) {
        CommonConfig.getInstance().putInt("ROCKET_RPT", val);
    }
    // 默认读取count
    static int getReportCount() {
        return CommonConfig.getInstance().getInt("ROCKET_RPT", 0);
    }

    /**
     * 写入配置参数
     */
    public static void putPrefInt(Context context, String key, int val) {
        try {
            context.getSharedPreferences("ROCKET_RSN",Context.MODE_PRIVATE)
                    .edit()
                    .putInt(key, val)
                    .commit();
        } catch (Exception e) {
        }
    }

    /**
     * 读取配置参数
     */
    public static int getPrefInt(Context context, String key) {
        try {
            return context
                    .getSharedPreferences("ROCKET_RSN",Context.MODE_PRIVATE)
                    .getInt(key, 0);
        } catch (Exception e) {
        }
        return 0;

    }

    /**
     * 清理所有配置数据
     */
    public static void clearPrefs(Context context) {
        try {
            // Clears only ROCKET_RSN; the report count in CommonConfig survives.
            context.getSharedPreferences("ROCKET_RSN",Context.MODE_PRIVATE).edit().clear().commit();
        } catch (Exception e) {
        }
    }
}
