package unnamed;

import home.cards.AppLog;

/**
 * Debug logging of the legacy screens, through the app's log (off unless AppLog is enabled).
 */
public class Logger {

    public static void log(String msg) {
        AppLog.debugTagged(null, msg);
    }

    public static void log(String tag, String msg) {
        AppLog.debugTagged(tag, msg);
    }

    public static void debug(String tag, String msg) {
        AppLog.debugTagged(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        AppLog.debugTagged(tag, msg);
    }

    public static void d(String tag, String msg) {
        AppLog.debugTagged(tag, msg);
    }

    public static void info(String tag, String msg) {
        AppLog.debugTagged(tag, msg);
    }
}
