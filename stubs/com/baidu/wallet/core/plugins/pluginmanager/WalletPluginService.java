// Stand-in for the Baidu wallet SDK's plugin loading service: wallet plugins cannot be had here, so every load answers failure (1).
package com.baidu.wallet.core.plugins.pluginmanager;

import android.app.IntentService;
import android.content.Intent;
import android.os.ResultReceiver;

public class WalletPluginService extends IntentService {

    public static final int RESULT_FAILED = 1;

    public WalletPluginService() {
        super("WalletPluginService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent == null ? null
                : (ResultReceiver) intent.getParcelableExtra("com.baidu.wallet.paysdk.core.plugins.service.SERVICE_CALLBACK");
        if (receiver != null) {
            receiver.send(RESULT_FAILED, null);
        }
    }
}
