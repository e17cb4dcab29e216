// Stand-in for the Baidu passport (sign-in) SDK's old account API: reads the one session the sign-in stand-in holds.
package com.baidu.sapi2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class BDAccountManager {

    private static final BDAccountManager INSTANCE = new BDAccountManager();

    public static BDAccountManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return SapiAccountManager.getInstance().isLogin();
    }

    /** One of "uid", "username", "displayname", "ptoken", "stoken"; null when logged out. */
    public String getUserData(String key) {
        SapiAccount account = SapiAccountManager.getInstance().getSession();
        if (account == null) {
            return null;
        }
        if ("uid".equals(key)) {
            return account.uid;
        } else if ("username".equals(key)) {
            return account.username;
        } else if ("displayname".equals(key)) {
            return account.displayname;
        } else if ("ptoken".equals(key)) {
            return account.ptoken;
        } else if ("stoken".equals(key)) {
            return account.stoken;
        }
        return null;
    }

    public void getAuthTokenAsync(ITokenCallback callback, Context context) {
        SapiAccount account = SapiAccountManager.getInstance().getSession();
        callback.onResult(account == null ? null : account.bduss);
    }

    /** Logged out, this opens the given login screen instead of answering. */
    public void getAuthTokenAsync(ITokenCallback callback, Context context, Class<?> loginActivity) {
        if (isLogin()) {
            getAuthTokenAsync(callback, context);
            return;
        }
        Intent intent = new Intent(context, loginActivity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Login sharing between apps is off here, so the listener is never called. */
    public void setFirstInstallLoginShareListener(IFirstInstallLoginShareListener listener) {
    }

    public void logout() {
        SapiAccountManager.getInstance().logout();
    }
}
