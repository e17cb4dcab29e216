/*
 * Groups named reads and writes of CommonConfig preference keys by feature: launch screens, debug
 * server lists, reminder ids, the home red-dot count, a per-uid click value, update state and the
 * web environment flag. Each nested class holds only static methods over fixed keys, so callers
 * share state through those keys. The launch checks also write state, so the number and order of
 * calls change their results.
 */
package com.sylara.finance.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.pandora.utils.str.StringUtil;

import home.cards.CommonConfig;

import java.util.HashSet;
import java.util.Set;

public class PrefStore {

    // 启动相关状态：引导页、隐私页、相机状态
    public static class AppLaunchState {

        /**
         * 是否需要展示引导页
         */
        public static boolean shouldShowGuide(Context context) {
            // Shares launch_version_code with shouldShowPrivacy. Whichever of the two first sees a
            // fresh install (stored 0) or a higher version code stores the current code and
            // returns true; the other then falls through to its own AGREE flag.
            int versionCode = AppUtils.getVersionCode(context);
            int launchVersionCode = CommonConfig.getInstance().getInt("launch_version_code", 0);
            if (launchVersionCode == 0) {
                CommonConfig.getInstance().putInt("launch_version_code", versionCode);
                return true;
            } else if (versionCode > launchVersionCode) {
                CommonConfig.getInstance().putInt("launch_version_code", versionCode);
                return true;
            } else {
                // When the version is unchanged, the guide shows until AGREE_GUIDE is true, and
                // the default false means it shows.
                return !CommonConfig.getInstance().getBoolean("AGREE_GUIDE", false);
            }
        }

        /**
         * 是否需要展示隐私页面
         */
        public static boolean shouldShowPrivacy(Context context) {
            // Example: the stored code is 100 and the app is 101. If this method runs first, it
            // stores 101, clears both AGREE flags and returns true, and shouldShowGuide then
            // returns true until AGREE_GUIDE is set again. If shouldShowGuide runs first, it
            // stores 101 itself, and this method only reads the old AGREE_PRIVACY value.
            int versionCode = AppUtils.getVersionCode(context);
            int launchVersionCode = CommonConfig.getInstance().getInt("launch_version_code", 0);
            if (launchVersionCode == 0) {
                CommonConfig.getInstance().putInt("launch_version_code", versionCode);
                return true;
            } else if (versionCode > launchVersionCode) {
                CommonConfig.getInstance().putInt("launch_version_code", versionCode);
                CommonConfig.getInstance().putBoolean("AGREE_PRIVACY", false);
                CommonConfig.getInstance().putBoolean("AGREE_GUIDE", false);
                return true;
            } else {
                return !CommonConfig.getInstance().getBoolean("AGREE_PRIVACY", false);
            }
        }

        public static boolean isCameraOn() {
            // Defaults to false. The setter below is package-private, so only code in this
            // package, such as CameraReceiver, writes it.
            return CommonConfig.getInstance().getBoolean("camera_status", false);
        }

        static void setCameraStatus(boolean isCameraOn) {
            CommonConfig.getInstance().putBoolean("camera_status", isCameraOn);
        }
    }

    public static class DebugServers {
        public static Set<String> getDebugServersUrl() {
            // Each getter and setter pair in this class reads and writes one key, and the
            // single-string getters default to an empty string.
            return CommonConfig.getInstance().getStringSet("debug_servers_url");
        }

        public static void setDebugServersUrl(Set<String> serverUrl) {
            CommonConfig.getInstance().putStringSet("debug_servers_url", serverUrl);
        }

        public static Set<String> getH5ServersUrl() {
            return CommonConfig.getInstance().getStringSet("h5_servers_url");
        }

        public static void setH5ServersUrl(Set<String> serverUrl) {
            CommonConfig.getInstance().putStringSet("h5_servers_url", serverUrl);
        }

        public static void setDebugServerUrl(String serverUrl) {
            // Writes debug_server_url, which is a different key from the debug_servers_url set
            // above.
            CommonConfig.getInstance().putString("debug_server_url", serverUrl);
        }

        public static String getManualServerUrl() {
            // The key string must stay exactly manaulServerUrl for values already stored to be
            // read.
            return CommonConfig.getInstance().getString("manaulServerUrl", "");
        }

        public static void setManualServerUrl(String url) {
            CommonConfig.getInstance().putString("manaulServerUrl", url);
        }

        public static String getDebugProxy() {
            return CommonConfig.getInstance().getString("debug_proxy", "");
        }

        public static void setDebugProxy(String serverUrl) {
            CommonConfig.getInstance().putString("debug_proxy", serverUrl);
        }

        public static Set<String> getDebugProxies() {
            return CommonConfig.getInstance().getStringSet("debug_proxies");
        }

        public static void setDebugProxies(Set<String> serverUrl) {
            CommonConfig.getInstance().putStringSet("debug_proxies", serverUrl);
        }
    }

    public static class RemindRids {

        public static Set<String> getRemindRids() {
            return CommonConfig.getInstance().getStringSet("remind_rids");
        }

        public static void setRemindRids(Set<String> rids) {
            CommonConfig.getInstance().putStringSet("remind_rids", rids);
        }

        public static void addRemindRid(String rid) {
            // Read, add, then write back. A null stored set starts a new HashSet, and an id
            // already present leaves the set unchanged.
            Set<String> rids = getRemindRids();
            if (rids == null) {
                rids = new HashSet<>();
            }
            rids.add(rid);
            setRemindRids(rids);
        }

        public static void addRemindRids(Set<String> newRids) {
            // Same read-merge-write as addRemindRid. newRids must not be null, because addAll
            // would throw.
            Set<String> rids = getRemindRids();
            if (rids == null) {
                rids = new HashSet<>();
            }
            rids.addAll(newRids);
            setRemindRids(rids);
        }
    }

    public static class HomeRedDot {

        public static int getHomeRedDotNum() {
            // Defaults to 0 when never set.
            return CommonConfig.getInstance().getInt("HOME_RED_DOT_NUM", 0);
        }

        public static void setHomeRedDotNum(int num) {
            CommonConfig.getInstance().putInt("HOME_RED_DOT_NUM", num);
        }

    }

    public static class MineTimeClick {

        public static String getMineTimeClick(@NonNull String uid) {
            // An empty uid returns an empty string without a read. Otherwise the key is the uid
            // followed by mine_time_click.
            if (StringUtil.isEmpty(uid)) {
                return "";
            }
            return CommonConfig.getInstance().getString(uid + "mine_time_click", "");
        }
    }

    public static class UpdatePrefs {
        /**
         * Held in memory only and not stored in CommonConfig, so it starts as true in each new
         * process.
         */
        public static boolean enabled = true;

        public static String getUpdateVersionCode() {
            // The version code and the status are both stored as strings and default to empty.
            return CommonConfig.getInstance().getString("update_version_code", "");
        }

        public static void setUpdateVersionCode(String code) {
            CommonConfig.getInstance().putString("update_version_code", code);
        }

        public static String getUpdateStatus() {
            return CommonConfig.getInstance().getString("update_status", "");
        }

        public static void setUpdateStatus(String code) {
            CommonConfig.getInstance().putString("update_status", code);
        }
    }

    public static class WebEnvConfig {

        public static void setWebEnv(boolean isRD) {
            // Stores the flag under the WEB_ENV key.
            CommonConfig.getInstance().putBoolean("WEB_ENV", isRD);
        }

    }

}
