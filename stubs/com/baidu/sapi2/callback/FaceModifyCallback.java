// Stand-in for the Baidu passport (sign-in) SDK: answers to replacing a face.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.FaceModifyResult;

public interface FaceModifyCallback {

    void onStart();

    void onFinish();

    void onSuccess(FaceModifyResult result);

    void onFailure(FaceModifyResult result);

    void onBdussExpired(FaceModifyResult result);
}
