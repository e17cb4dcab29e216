// Stand-in for the Baidu passport (sign-in) SDK: answer to a user-info request.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.SapiResult;

public interface GetUserInfoCallback extends SapiCallback {

    void onBdussExpired(SapiResult result);
}
