/*
 * Front end for logging. Each level method checks the global enabled flag, sends the message to
 * the Logger library with or without a tag, and appends the raw message to a per-day file in the
 * app's private storage through appendToFile. The error variants all funnel into logError. logWtf
 * stores its message in CommonConfig instead of the file, so CommonConfig.init must have run
 * first.
 */
package home.cards;

import android.content.Context;
import android.text.TextUtils;

import com.sylara.finance.pandora.AppContextHolder;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppLog {
    /**
     * Starts true, so everything is logged until setEnabled(false).
     */
    static private boolean enabled = true;

    public static void initLogger(String tag) {
        // Each call adds one more adapter to Logger, so it belongs in one-time setup; a second
        // call would print every line twice.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(5)
                .tag(tag)
                .build();

        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    /**
     * Only the unformatted msg goes to the file; args are applied by Logger alone, so the file
     * line keeps its placeholders.
     */
    public static void debugTagged(String tag, String msg, Object... args) {
        if (isEnabled()) {
            if(TextUtils.isEmpty(tag)) {
                Logger.d(msg, args);
                appendToFile(msg);
            } else {
                Logger.t(tag).d(msg, args);
                appendToFile(msg);
            }
        }
    }

    /**
     * A null object is skipped entirely; anything else is logged and its toString written to the
     * file.
     */
    public static void debug(Object obj) {
        if(isEnabled() && obj != null) {
            Logger.d(obj);
            appendToFile(obj.toString());
        }
    }

    public static void error(String msg, Object... args) {
        AppLog.logError(null, null, msg, args);
    }

    /**
     * Stores msg in CommonConfig under key, replacing any earlier value; a null msg removes the
     * key. Nothing goes to the log file.
     */
    public static void logWtf(String key, String msg) {
        if (isEnabled()) {
            Logger.wtf(msg);
            CommonConfig.getInstance().putString(key, msg);
        }
    }

    public static void errorMessage(String msg, Object... args) {
        AppLog.logError(null, null, msg, args);
    }

    public static void warnTagged(String tag, String msg, Object... args) {
        if (isEnabled()) {
            if(TextUtils.isEmpty(tag)) {
                Logger.w(msg, args);
                appendToFile(msg);
            } else {
                Logger.t(tag).w(msg, args);
                appendToFile(msg);
            }
        }
    }

    public static void errorThrowable(Throwable t, String msg, Object... args) {
        AppLog.logError(t, null, msg, args);
    }

    public static void logException(Throwable t) {
        // The throwable's toString becomes the message, so the file line has the class name and
        // message but no stack trace; a null throwable logs nothing.
        if(t != null)
            AppLog.logError(t, null, t.toString());
    }

    /**
     * An empty or null tag uses Logger's default tag. A throwable, when given, goes to Logger so
     * its stack trace shows in logcat, while the file still gets only msg.
     */
    public static void logError(final Throwable t, String tag, final String msg, Object... args) {
        if (isEnabled()) {

            if(TextUtils.isEmpty(tag)) {
                if(t != null) {
                    Logger.e(t, msg, args);
                    appendToFile(msg);
                } else {
                    Logger.e(msg, args);
                    appendToFile(msg);
                }
            } else {
                if(t != null) {
                    Logger.t(tag).e(t, msg, args);
                    appendToFile(msg);
                } else {
                    Logger.t(tag).e(msg, args);
                    appendToFile(msg);
                }
            }
        }
    }

    public static void errorTagged(String tag, String msg, Object... args) {
        AppLog.logError(null, tag, msg, args);
    }


    public static void info(String msg, Object... args) {
        infoTagged(null, msg, args);
    }

    public static void infoTagged(String tag, String msg, Object... args) {
        if (isEnabled()) {
            if(TextUtils.isEmpty(tag)) {
                Logger.i(msg, args);
                appendToFile(msg);
            } else {
                Logger.t(tag).i(msg, args);
                appendToFile(msg);
            }
        }
    }

    /**
     * Opens, writes and closes the day's file in append mode for every line. Its name is fnlog_
     * plus a yyyy_MM_dd date, so a new file starts each day. Each line is the timestamp, a tab,
     * the message and CRLF. The enabled flag is not checked here, and failures inside the try are
     * printed, not thrown.
     */
    public static void appendToFile(final String logString) {
        FileOutputStream fos = null;
        try {
            fos = AppContextHolder.getAppContext().openFileOutput("fnlog_" + AppLog.fileDate()
                    , Context.MODE_APPEND);
            String infoString = timestamp() + "\t" + logString;
            fos.write(infoString.getBytes());
            fos.write("\r\n".getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fos);
        }
    }

    /**
     * A new SimpleDateFormat is built on each call, so no instance of that non-thread-safe class
     * is shared; if formatting fails, the epoch milliseconds are used instead.
     */
    public static String fileDate() {
        try {
            SimpleDateFormat  sdf= new SimpleDateFormat("yyyy_MM_dd");
            return sdf.format(new Date());
        } catch (Exception e) {
            return "" + System.currentTimeMillis();
        }
    }

    public static String timestamp() {
        try {
            SimpleDateFormat  sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.format(new Date());
        } catch (Exception e) {
            return "" + System.currentTimeMillis();
        }
    }

}
