// Stand-in for the Baidu passport (sign-in) SDK's registration screen: no account can be made here, so it closes as cancelled.
package com.baidu.sapi2.ui;

import android.app.Activity;
import android.os.Bundle;

public class RegistActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
