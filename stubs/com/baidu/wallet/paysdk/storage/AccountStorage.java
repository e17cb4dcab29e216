// Stand-in for the Baidu wallet SDK's account storage: no wallet account is logged in here.
package com.baidu.wallet.paysdk.storage;

import android.content.Context;

public class AccountStorage {

    public static String getAccountId(Context context) {
        return null;
    }
}
