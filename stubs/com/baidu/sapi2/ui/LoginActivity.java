// Stand-in for the Baidu passport (sign-in) SDK's login screen: no login can happen here, so it closes as cancelled.
package com.baidu.sapi2.ui;

import android.app.Activity;
import android.os.Bundle;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
