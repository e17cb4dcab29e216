// Stand-in for the Baidu passport (sign-in) SDK: answer to a portrait upload.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.SapiResult;

public interface SetPortraitCallback extends SapiCallback {

    void onBdussExpired(SapiResult result);
}
