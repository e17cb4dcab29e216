/*
 * Reads this app's own package record from the package manager and copies its package name,
 * version name and version code into a new JSON object, which the caller embeds in the scan's
 * info.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app part of the scan's info JSON.
 */
public class AppInfo {

    public static JSONObject collect(Context context) throws JSONException, PackageManager.NameNotFoundException {
        // Flags 0 request only the basic package record, which is all that the three fields below
        // need.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        JSONObject app = new JSONObject();
        app.put("package_name", info.packageName);
        app.put("version_name", info.versionName);
        app.put("version_code", info.versionCode);
        return app;
    }
}
