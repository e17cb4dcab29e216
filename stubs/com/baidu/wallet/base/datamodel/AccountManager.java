// Stand-in for the Baidu wallet SDK's account: no wallet account is logged in here.
package com.baidu.wallet.base.datamodel;

import android.content.Context;

public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance(Context context) {
        return INSTANCE;
    }

    /** Prefix of the logged-in account's preference files; empty without an account. */
    public String getFileNamePrefix() {
        return "";
    }

    public void logout() {
    }
}
