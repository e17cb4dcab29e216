// Stand-in for the Baidu passport (sign-in) SDK's old request API: a result code and the answer.
package com.baidu.sapi2;

public interface SapiCallBack {

    void onEvent(int resultCode, Object response);
}
