// Stand-in for the wallet SDK's service entries (its H5 pages, pay password, card choice and the
// auth calls with results). The wallet cannot be had here: pages open nothing, and every call that
// waits for a result is answered at once with a failure.
package home.cards;

import android.app.Activity;
import android.content.Context;

public class ChatLauncher {

    public interface Callback {
        void onResult(String result);

        void onFail(int errorCode, String message);
    }

    public interface ResultListener {
        void onResult(String result);
    }

    public interface StatusListener {
        void onStatus(int statusCode, String desc);
    }

    private static final int STATUS_FAILED = -1;
    private static final String UNAVAILABLE = "钱包服务暂不可用";

    public static void launch(Context context, String url) {
    }

    public static void launch(Context context, String serviceId, String extra) {
    }

    public static void launch(Activity activity, StatusListener listener) {
        listener.onStatus(STATUS_FAILED, UNAVAILABLE);
    }

    public static void open(Context context, String url) {
    }

    public static void launchUrl(Context context, String url) {
    }

    public static void launchWithCallback(Activity activity, Callback callback) {
        callback.onFail(STATUS_FAILED, UNAVAILABLE);
    }

    /**
     * An empty result tells the caller that nothing came back.
     */
    public static void launchForResult(Context context, String options, ResultListener listener) {
        listener.onResult("");
    }

    public static void launchForActivityResult(Activity activity, String options, ResultListener listener) {
        listener.onResult("");
    }

    public static void launchForResultWithOptions(Activity activity, String options, ResultListener listener) {
        listener.onResult("");
    }
}
