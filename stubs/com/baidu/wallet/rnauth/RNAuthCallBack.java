// Stand-in for the Baidu wallet SDK's real-name check: its answer.
package com.baidu.wallet.rnauth;

public interface RNAuthCallBack {

    void onRNAuthResult(int errCode, String errDesc);
}
