/*
 * Shows short toasts from any thread. Every overload ends in show(String), which shows the toast
 * at once on the main thread or reposts itself there through mainHandler.
 */
package home.cards;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sylara.finance.pandora.AppContextHolder;

/**
 * Short toasts on the application context. Calls from other threads are posted to the main thread.
 */
public class ToastUtils {
    /**
     * Bound to the main looper, so posted runnables run on the main thread whichever thread first
     * loads the class.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContextHolder.getAppContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            // The reposted call runs on the main looper, passes the check above and shows the
            // toast.
            mainHandler.post(() -> show(message));
        }
    }

    /**
     * The resource string is resolved on the calling thread, before any posting.
     */
    public static void show(int messageRes) {
        show(AppContextHolder.getAppContext().getString(messageRes));
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showToast(int resId) {
        show(AppContextHolder.getAppContext().getString(resId));
    }

    public static void showError(String message) {
        show(message);
    }
}
