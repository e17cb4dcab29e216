// Stand-in for the Baidu wallet SDK: answer of the host's login.
package com.baidu.wallet.api;

public interface ILoginBackListener {

    void onSuccess(int statusCode, String msg);

    void onFail(int statusCode, String msg);
}
