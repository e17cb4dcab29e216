// Stand-in for the Baidu wallet SDK's light-app browser: the page opens in the device's browser.
package com.baidu.wallet.paysdk.lightapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class LightappBrowseActivity extends Activity {

    public static void startLightApp(Context context, String url, boolean showShare) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
