// Stand-in for the Baidu wallet SDK's withdraw result page: no wallet account exists here, so it closes at once.
package com.baidu.wallet.balance;

import android.app.Activity;
import android.os.Bundle;

public class WithdrawResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
