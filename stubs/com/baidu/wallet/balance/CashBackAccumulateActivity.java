// Stand-in for the Baidu wallet SDK's cash-back page: no wallet account exists here, so it closes at once.
package com.baidu.wallet.balance;

import android.app.Activity;
import android.os.Bundle;

public class CashBackAccumulateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
