// Stand-in for the Baidu wallet (payment) SDK: keeps the host's listener; nothing is ever paid.
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.wallet.rnauth.RNAuthCallBack;

import java.util.Map;

public class BaiduWallet {

    public static final int ERROR_NO_WALLET = -1;

    private static final BaiduWallet INSTANCE = new BaiduWallet();

    private IWalletListener walletListener;

    public static BaiduWallet getInstance() {
        return INSTANCE;
    }

    public void initWallet(IWalletListener listener, Context context, String appId) {
        walletListener = listener;
    }

    /** The wallet's web pages cannot be had here, so nothing opens. */
    public void openH5Module(Context context, String url, boolean showShare) {
    }

    public void doRNAuth(Context context, Map<String, String> params, RNAuthCallBack callback) {
        callback.onRNAuthResult(ERROR_NO_WALLET, "钱包不可用");
    }

    IWalletListener getWalletListener() {
        return walletListener;
    }
}
