// Stand-in for the Baidu wallet SDK's host bridge: no host native page is registered with the wallet here.
package com.baidu.wallet.api;

public class BaiduWalletDelegate {

    private static final BaiduWalletDelegate INSTANCE = new BaiduWalletDelegate();

    public static BaiduWalletDelegate getInstance() {
        return INSTANCE;
    }

    public void invokeHostNative(String target, String params) {
    }
}
