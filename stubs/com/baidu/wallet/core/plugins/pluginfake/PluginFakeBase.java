// Stand-in for the Baidu wallet SDK's plugin host: a plugin screen's context, which is the proxy screen hosting it.
package com.baidu.wallet.core.plugins.pluginfake;

import android.content.Context;
import android.content.ContextWrapper;

import com.baidu.wallet.core.plugins.pluginproxy.BaseWalletProxyActivity;

public class PluginFakeBase extends ContextWrapper {

    public PluginFakeBase(Context base) {
        super(base);
    }

    public void setPluginProxy(BaseWalletProxyActivity proxy) {
        if (getBaseContext() == null) {
            attachBaseContext(proxy);
        }
    }
}
