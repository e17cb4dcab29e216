// Stand-in for the Baidu passport (sign-in) SDK: answers to a login by face.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.FaceLoginResult;

public interface FaceLoginCallback {

    void onStart();

    void onFinish();

    void onSuccess(FaceLoginResult result);

    void onFailure(FaceLoginResult result);

    void onPwdVerifyFailure(FaceLoginResult result);
}
