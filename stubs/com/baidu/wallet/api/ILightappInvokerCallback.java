// Stand-in for the Baidu wallet SDK: receiver of a light-app call's answer.
package com.baidu.wallet.api;

public interface ILightappInvokerCallback {

    void onResult(int result, String content);
}
