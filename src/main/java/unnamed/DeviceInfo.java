/*
 * Builds a JSON object of device facts: brand, manufacturer, model, OS release, SDK level and
 * screen size in pixels.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device part of the scan's info JSON.
 */
public class DeviceInfo {

    public static JSONObject collect(Context context) throws JSONException {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        JSONObject device = new JSONObject();
        device.put("brand", Build.BRAND);
        device.put("manufacturer", Build.MANUFACTURER);
        device.put("model", Build.MODEL);
        device.put("os_version", Build.VERSION.RELEASE);
        device.put("sdk_int", Build.VERSION.SDK_INT);
        // The screen size is width, then height, joined by "x", for example "1080x1920".
        device.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        return device;
    }
}
