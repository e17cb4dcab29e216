// Stand-in for the Baidu passport (sign-in) SDK's old helpers: text checks and opening a web page.
package com.baidu.sapi2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class Utils {

    public static boolean isValid(String value) {
        return !TextUtils.isEmpty(value);
    }

    /** The server judges the rules; here a username only needs some visible text. */
    public static boolean isValidUsername(String username) {
        return username != null && username.trim().length() > 0;
    }

    public static void startWap(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
