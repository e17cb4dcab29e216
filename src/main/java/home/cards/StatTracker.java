/*
 * Entry points for analytics: events go to StatLogger.logEvent, and page starts and ends go to
 * both StatService and StatLogger.logStage. init sets the channel and then configures the shared
 * StatInfo. When debugLogs is set, each event and page change is also logged and shown as a toast.
 * A null context makes any tracking call a no-op, as does a null event or an empty page name.
 */
package home.cards;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.sylara.finance.app.common.AppFlags;
import com.sylara.finance.app.component.app.ConfigResource;

import java.net.URLDecoder;

public class StatTracker {
    /**
     * Set from a flag at class load; being public and static, it can be switched at runtime.
     */
    public static boolean debugLogs = AppFlags.fakeLogin;

    public static void init(Context context) {
        StatService.setAppChannel(context, ConfigResource.getConfig(), true);
        StatConfigurator.configure(context);
    }

    public static void trackEvent(Context context, String eventId) {
        if (context == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        track(context, new StatEvent.Builder().setAction(eventId).build());
    }

    /**
     * Sets both action and tag to the id; unlike trackEvent, an empty id is not rejected here.
     */
    public static void trackEventWithId(Context context, String eventId) {
        track(context, new StatEvent.Builder().setAction(eventId).setTag(eventId).build());
    }

    public static void track(Context context, StatEvent event) {
        if (context == null || event == null) {
            return;
        }
        StatLogger.logEvent(context, event);

        if (debugLogs) {
            AppLog.errorTagged("FNStat", "mtjEventId: " + event.action + "\n"
                    + "spmEventId: " + event.tag + "\n"
                    + "spm: " + event.spm + "\n"
                    + "extInfo: " + decode(event.extInfo) + "\n"
                    + "prespm: " + event.prespm + "\n"
                    + "url: " + (event.params != null ? event.params.get("url") : ""));
            // The toast is shown only when the event has an action or a tag.
            if (!TextUtils.isEmpty(event.action) || !TextUtils.isEmpty(event.tag)) {
                ToastUtils.show("mtjEventId: " + event.action + "\n"
                        + "spmEventId: " + event.tag + "\n"
                        + "spm: " + event.spm + "\n"
                        + "extInfo: " + decode(event.extInfo));
            }
        }
    }

    /**
     * Returns the URL-decoded text, or raw unchanged when decoding throws: "a%20b" gives "a b",
     * while "%zz" is returned as is.
     */
    private static String decode(String raw) {
        try {
            return URLDecoder.decode(raw, "UTF-8");
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return raw;
    }

    public static void onPageStart(Context context, String pageName, String... spms) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        StatService.onPageStart(context, pageName);
        // true marks a page start and false a page end, with the spm values passed through.
        StatLogger.logStage(context, pageName, true, spms);
        if (debugLogs) {
            AppLog.appendToFile("onPageStart:" + pageName + "_start");
            ToastUtils.show(pageName + "_start");
        }
    }

    public static void onPageEnd(Context context, String pageName, String... spms) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        StatService.onPageEnd(context, pageName);
        StatLogger.logStage(context, pageName, false, spms);
        if (debugLogs) {
            AppLog.appendToFile("onPageEnd:" + pageName + "_end");
            ToastUtils.show(pageName + "_end");
        }
    }
}
