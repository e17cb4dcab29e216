/*
 * Returns the account uid when the user is logged in and the uid is non-empty. Otherwise it falls
 * back to DeviceId.getDeviceID.
 */
package com.sylara.finance.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.util.DeviceId;
import com.sylara.finance.app.component.login.LoginManager;

import home.cards.AccountUtils;

public class DeviceIdUtil {

    public static String getDeviceIdentifier(Context context) {
        String id = "";
        if (LoginManager.isLoggedIn()) {
            id = AccountUtils.getUid();
        }
        if (TextUtils.isEmpty(id)) {
            id = DeviceId.getDeviceID(context);
        }

        return id;
    }
}
