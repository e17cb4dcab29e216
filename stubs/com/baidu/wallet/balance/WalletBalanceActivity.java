// Stand-in for the Baidu wallet SDK's balance page: no wallet account exists here, so it closes at once.
package com.baidu.wallet.balance;

import android.app.Activity;
import android.os.Bundle;

public class WalletBalanceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
