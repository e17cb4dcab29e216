// Stand-in for the Baidu wallet SDK's plugin host screen; no wallet plugin is ever loaded into it here.
package com.baidu.wallet.core.plugins.pluginproxy;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

public class BaseWalletProxyActivity extends FragmentActivity {

    public static final String EXTRA_PLUGIN_NAME = "com.baidu.wallet.plugin_name";

    public Activity getActivity() {
        return this;
    }

    public String getPluginName() {
        return getIntent().getStringExtra(EXTRA_PLUGIN_NAME);
    }

    public void startActivityForResultWithoutAnim(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(0, 0);
    }

    public void finishWithoutAnim() {
        finish();
        overridePendingTransition(0, 0);
    }
}
