// Stand-in for the Baidu wallet SDK's login bridge: the wallet shares the host's passport session and asks the host to log in.
package com.baidu.wallet.api;

import com.baidu.sapi2.SapiAccountManager;

public class WalletLoginHelper {

    public static final int ERROR_NO_HOST = -1;

    private static final WalletLoginHelper INSTANCE = new WalletLoginHelper();

    public static WalletLoginHelper getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return SapiAccountManager.getInstance().isLogin();
    }

    public void login(ILoginBackListener listener) {
        IWalletListener host = BaiduWallet.getInstance().getWalletListener();
        if (host == null) {
            listener.onFail(ERROR_NO_HOST, "wallet not initialised");
        } else {
            host.login(listener);
        }
    }

    public boolean startPage(String url) {
        IWalletListener host = BaiduWallet.getInstance().getWalletListener();
        return host != null && host.startPage(url);
    }
}
