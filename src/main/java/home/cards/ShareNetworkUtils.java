/*
 * Helpers for share content: download a bitmap over HTTP or HTTPS, empty the app's Share cache
 * folder, and classify URLs by scheme against the AppSettings blocking flags.
 */
package home.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayBitmapInstrument;
import com.baidu.xray.agent.instrument.XrayHttpInstrument;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

@Instrumented
public class ShareNetworkUtils {

    public static Bitmap downloadBitmap(String url) throws Exception {
        if (TextUtils.isEmpty(url)) {
            // An empty or null URL returns null without any network access.
            return null;
        }
        URL imageUrl = new URL(url);
        // The connection and the decode go through instrumentation wrappers; any error propagates
        // to the caller.
        HttpURLConnection conn = (HttpURLConnection) XrayHttpInstrument.openConnection(imageUrl.openConnection());
        try {
            conn.connect();
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
            try {
                Bitmap bitmap = XrayBitmapInstrument.decodeStream(bis);
                return bitmap;
            } finally {
                // The stream is closed before the connection disconnects, on both success and
                // failure.
                bis.close();
            }
        } finally {
            conn.disconnect();
        }

    }

    public static void clearShareCache(final Context context) {
        if (context == null) {
            return;
        }
        // This is null when external storage is unavailable, and then nothing is deleted.
        File file = context.getExternalFilesDir("Share");
        if (null != file && file.exists()) {
            try {
                FileUtils.cleanDirectory(file);
            } catch (IOException e) {
                AppLog.logException(e);
            }
        }
    }

    public static boolean isHttpUrl(String url) {
        // The scheme test is case-insensitive; a null url throws.
        return url.toLowerCase().startsWith("http://")
            || url.toLowerCase().startsWith("https://");
    }

    public static boolean isHttpUrlAllowed(String url) {
        // True only for http URLs while httpBlocked is false, which its initializer ties to
        // AppFlags.devServer being true.
        return url.toLowerCase().startsWith("http://") && !AppSettings.httpBlocked;
    }

    public static boolean isHttpsUrlAllowed(String url) {
        // httpsBlocked starts true, so this returns false unless the flag is cleared at runtime.
        return url.toLowerCase().startsWith("https://") && !AppSettings.httpsBlocked;
    }
}
