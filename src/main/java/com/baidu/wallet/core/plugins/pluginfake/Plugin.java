/*
 * Plugin shell whose getActivity returns a host set through setActivity, not the proxy held by its
 * parent class.
 */
package com.baidu.wallet.core.plugins.pluginfake;

import com.baidu.wallet.core.NoProguard;
import com.baidu.wallet.core.plugins.pluginproxy.BaseWalletProxyActivity;

/**
 * 临时壳
 */
public class Plugin extends PluginFakeActivity implements NoProguard {
    private BaseWalletProxyActivity hostActivity;

    public void setActivity(BaseWalletProxyActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    /**
     * Returns null until setActivity is called.
     */
    @Override
    public BaseWalletProxyActivity getActivity() {
        return this.hostActivity;
    }
}
