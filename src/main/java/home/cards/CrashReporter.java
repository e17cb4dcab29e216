/*
 * Sets up the crash-reporting agent and sends error reports. initCrashSdk starts the agent with
 * the cuid and the debug flag. configureCrashSdk then gives it the display name, channel, limits
 * and app version, and installs a callback that removes the cached "POWER_TEMPLATE" entry on each
 * kind of crash. report and reportAs hand a CrabInfo to the agent, except for launch and
 * web-load-finished types, and also post its parameters as an error log through the HTTP API
 * service.
 */
package home.cards;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.sylara.finance.app.FNApplication;
import com.sylara.finance.app.common.AppFlags;
import com.sylara.finance.app.common.ResourceUrls;
import com.sylara.finance.app.component.app.ConfigResource;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.EmptyVoidCallback;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.crab.CrabAgent;
import com.sylara.finance.crab.CrabInfo;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.pandora.utils.network.NetworkUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashReporter {

    public static void initCrashSdk(Application application) {
        CrabAgent.init(application, "YOUR_CRAB_APP_KEY", LoginManager.getCuid(), AppFlags.stethoEnabled);
    }

    public static void configureCrashSdk(final Application application) {
        CrabAgent.setUserName(AccountUtils.getDisplayName());
        CrabAgent.setCuid(LoginManager.getCuid());
        CrabAgent.setChannel(ConfigResource.getConfig());
        CrabAgent.setSameCrashLimit(3);
        CrabAgent.setCrashLimit(5);
        CrabAgent.setAnrLimit(5);
        CrabAgent.setLogLimit(100);
        CrabAgent.setUploadLimit(100);
        CrabAgent.setLogcatLineCount(500);
        CrabAgent.setAppVersion(AppUtils.getVersionName(application));
        // Debug mode follows the same flag passed to init, with a 2000 ms interval.
        if (AppFlags.stethoEnabled) {
            CrabAgent.enableDebug();
            CrabAgent.setDebugInterval(2000);
        }

        // All three crash overloads drop the same cache entry, so it is gone whichever crash path
        // the agent reports through.
        CrabAgent.setCallback(new CrabAgent.CrabCallback() {
            @Override
            public void onCrash(Map<String, Object> headers) {
                FileCache.getInstance(application).remove("POWER_TEMPLATE");
            }

            @Override
            public void onCrash(Thread thread, Throwable throwable) {
                FileCache.getInstance(application).remove("POWER_TEMPLATE");
            }

            @Override
            public void onCrash(Error error, String s, int i) {
                FileCache.getInstance(application).remove("POWER_TEMPLATE");
            }
        });
    }

    /**
     * Serializes calls through this entry point on the class lock and files them with the type
     * "log".
     */
    public synchronized static void report(CrabInfo crabInfo) {
        reportAs(crabInfo, "log");
    }

    public static void reportAs(CrabInfo crabInfo, String type) {
        // A null type, LAUNCH_APP and WEB_LOAD_FINISHED skip the agent but still go on to
        // uploadErrorLog.
        if (crabInfo != null && crabInfo.getType() != null
                && crabInfo.getType() != CrabInfo.Type.LAUNCH_APP
                && crabInfo.getType() != CrabInfo.Type.WEB_LOAD_FINISHED) {
            CrabAgent.upload(crabInfo);
        }
        uploadErrorLog(crabInfo, type);
    }

    private static void uploadErrorLog(CrabInfo errorMessage, String type) {
        try {
            // A null report, null params or an empty type sends nothing.
            if (errorMessage == null || errorMessage.getParams() == null
                    || TextUtils.isEmpty(type)) {
                return;
            }

            Map<String, String> params = new HashMap<>();
            params.put("type", type);
            params.put("appver", AppUtils.getVersionName(FNApplication.app));
            params.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            params.put("platform", "android");
            params.put("app", "baidulicai");
            params.put("network", NetworkUtils2.getNetworkType(FNApplication.app));
            // The account uid is sent only as an MD5 hash and only when logged in; otherwise the
            // value is an empty string.
            params.put("uid", (LoginManager.isLoggedIn() ? Md5Utils
                    .md5String(AccountUtils.getUid()) : ""));
            params.put("osVer", android.os.Build.VERSION.RELEASE);
            params.put("url", TextUtils.isEmpty(errorMessage.getParams().get("url")) ? "" : errorMessage.getParams().get("url"));
            // message carries the whole params map as its toString text.
            params.put("message", TextUtils.isEmpty(errorMessage.getParams().toString()) ? "" : errorMessage.getParams().toString());

            // The request is enqueued with a callback that ignores the result, and any exception
            // above is swallowed, so reporting never throws to the caller.
            ApiFactory.INSTANCE.getBaseApiService().uploadErrorLog(ResourceUrls.logGifUrl, params)
                    .enqueue(new EmptyVoidCallback());
        } catch (Exception e) {
        }
    }
}
