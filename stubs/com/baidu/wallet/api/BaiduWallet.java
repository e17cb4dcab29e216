// Stand-in for the Baidu wallet (payment) SDK: keeps the host's listener; nothing is ever paid.
package com.baidu.wallet.api;

import android.content.Context;

public class BaiduWallet {

    private static final BaiduWallet INSTANCE = new BaiduWallet();

    private IWalletListener walletListener;

    public static BaiduWallet getInstance() {
        return INSTANCE;
    }

    public void initWallet(IWalletListener listener, Context context, String appId) {
        walletListener = listener;
    }

    IWalletListener getWalletListener() {
        return walletListener;
    }
}
