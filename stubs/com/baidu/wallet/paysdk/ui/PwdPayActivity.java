// Stand-in for the Baidu wallet SDK's password payment screen: nothing can be paid here, so it closes unpaid.
package com.baidu.wallet.paysdk.ui;

import android.app.Activity;
import android.os.Bundle;

public class PwdPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
