// Stand-in for the Baidu wallet SDK's light-app host: no light app runs here, so the host's listener is not kept.
package com.baidu.wallet.lightapp.base;

import com.baidu.wallet.api.IWalletListener;

public class LightAppWrapper {

    private static final LightAppWrapper INSTANCE = new LightAppWrapper();

    public static LightAppWrapper getInstance() {
        return INSTANCE;
    }

    public void initLightApp(IWalletListener listener) {
    }
}
