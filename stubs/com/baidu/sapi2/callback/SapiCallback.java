// Stand-in for the Baidu passport (sign-in) SDK: the steps every account request reports.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.SapiResult;

public interface SapiCallback {

    void onStart();

    void onFinish();

    void onSuccess(SapiResult result);

    void onFailure(SapiResult result);
}
