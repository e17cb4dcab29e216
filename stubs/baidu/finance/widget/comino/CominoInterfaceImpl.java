// Stand-in for the Comino (Cordova-style) web engine: the host activity as its plugins see it. No
// plugin here starts a screen for a result or asks for a permission, so nothing waits on them.
package baidu.finance.widget.comino;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;

public class CominoInterfaceImpl {

    protected final Activity activity;

    /** The plugin waiting for a screen's result; none here. */
    public CominoPlugin activityResultCallback;

    public CominoInterfaceImpl(Activity activity) {
        this.activity = activity;
    }

    public Object onMessage(String id, Object data) {
        return null;
    }

    public void onCominoInit(PluginManager pluginManager) {
    }

    public void setActivityResultRequestCode(int requestCode) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
    }
}
