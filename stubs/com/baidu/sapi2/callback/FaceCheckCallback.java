// Stand-in for the Baidu passport (sign-in) SDK: answers to a face registration lookup.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.FaceCheckResult;

public interface FaceCheckCallback {

    void onStart();

    void onFinish();

    void onSuccess(FaceCheckResult result);

    void onFailure(FaceCheckResult result);

    void onNoRegistered(FaceCheckResult result);

    void onNeedVerify(FaceCheckResult result);

    void onAccountTypeConflict(FaceCheckResult result);

    void onBdussExpired(FaceCheckResult result);
}
