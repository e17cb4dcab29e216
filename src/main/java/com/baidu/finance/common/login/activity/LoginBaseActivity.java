package com.baidu.finance.common.login.activity;

import android.support.v4.app.FragmentActivity;

import com.baidu.finance.common.login.LoginHelper;
import com.baidu.wallet.api.ILoginBackListener;

/**
 * Base of the login screens: whoever waits for this login's outcome, the app or the wallet.
 */
public class LoginBaseActivity extends FragmentActivity {

    protected LoginHelper.LoginListener mLoginListener;

    protected ILoginBackListener mWalletLoginBackListner;
}
