package com.baidu.finance.ui;

import android.os.Bundle;

import com.sylara.finance.app.component.login.LoginManager;

import unnamed.UserManager;

/**
 * Base of the legacy screens: the app's BaseActivity (lifecycle, lock, login events) with the
 * signed-in user the legacy screens work with as mAccount.
 */
public class BaseActivity extends com.sylara.finance.base.BaseActivity {

    public UserManager mAccount;

    /**
     * Cleared by a screen that changed the user's holdings, so the "my finance" screen requests
     * its assets again on its next resume.
     */
    public static boolean isMyfinanceRefreshed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mAccount = UserManager.getInstance(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    public void toLogin() {
        LoginManager.login(this, null);
    }
}
