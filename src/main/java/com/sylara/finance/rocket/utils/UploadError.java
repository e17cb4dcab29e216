/*
 * Sends error reports to a server. uploadError builds one map of device and session fields and
 * another with the message, then enqueues one HTTP call through HttpCall. The public entry points
 * differ in the target URL taken from ResourceCache and the level they pass, and
 * reportOfflineException also writes the message to the local app log first.
 */
package com.sylara.finance.rocket.utils;

import android.os.Build;
import android.text.TextUtils;

import com.sylara.finance.app.FNApplication;
import com.sylara.finance.app.common.AppFlags;
import com.sylara.finance.app.component.app.ConfigResource;
import com.sylara.finance.app.component.http.callback.EmptyVoidCallback;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.pandora.utils.app.DeviceUtils;
import com.sylara.finance.pandora.utils.network.NetworkUtils;
import com.sylara.finance.rocket.engine.HttpCall;

import home.cards.AccountUtils;
import home.cards.AppLog;
import home.cards.Md5Utils;
import home.cards.ResourceCache;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class UploadError {
    @Retention(RetentionPolicy.SOURCE)
    @interface ERRConstants {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface LevelConstants {
    }

    public static void uploadError(String version, int type, String url, String msg) {
        try {
            // Any exception while building or enqueuing the call is logged and dropped, so callers
            // never see a failure.
            Map reportParams = new HashMap<>();
            reportParams.put("model", DeviceUtils.getBrand() + "," + DeviceUtils.getModel());
            reportParams.put("network", NetworkUtils.getNetworkType(FNApplication.app).value);
            reportParams.put("osversion", Build.VERSION.RELEASE);
            // The uid is sent only as an MD5 hash and only when logged in; otherwise the field is
            // an empty string.
            reportParams.put("uid", LoginManager.isLoggedIn() ? Md5Utils.md5String(AccountUtils.getUid()) : "");
            reportParams.put("channel", ConfigResource.getConfig());
            reportParams.put("timestamp", System.currentTimeMillis() + "");
            reportParams.put("debug", AppFlags.stethoEnabled ? "1" : "0");
            reportParams.put("dataVer", RocketUtils.getDataVersion(FNApplication.app));
            reportParams.put("login",LoginManager.isLoggedIn() ? "true" : "false");
            Map reportData = new HashMap<>();
            // The version argument travels under the key type, and the type argument travels under
            // level as a decimal string.
            reportData.put("type", version);
            reportData.put("msg", TextUtils.isEmpty(msg) ? "" : msg);
            reportData.put("level", type + "");
            HttpCall.INSTANCE.getApiService().uploadErrorLog(url,reportData,reportParams)
                    .enqueue(new EmptyVoidCallback());
        } catch (Exception e) {
            RocketLog.logError("upload error");
        }

    }

    public static void reportOfflineException(String version, int type, String msg) {
        AppLog.appendToFile("离线化上报异常:" + msg);
        uploadError(version, type, ResourceCache.clientErrorUrl, msg);
    }

    private static void reportWithLevel(String version, int type, String msg) {
        uploadError(version, type, ResourceCache.performanceUrl, msg);
    }

    public static void reportError(String version, String msg) {
        // Errors go to the performance URL at level 0.
        reportWithLevel(version, 0, msg);
    }
}
