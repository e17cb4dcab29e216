// Stand-in for the Baidu wallet SDK's server settings: the wallet servers cannot be had, so the host is a reserved name that never resolves.
package com.baidu.wallet.core;

import android.content.Context;

public class DebugConfig {

    private static final DebugConfig INSTANCE = new DebugConfig();

    public static DebugConfig getInstance(Context context) {
        return INSTANCE;
    }

    public String getWalletHttpsHost() {
        return "https://wallet.invalid";
    }
}
