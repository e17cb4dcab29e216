// Stand-in for the Baidu passport (sign-in) SDK: answers to removing a face.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.FaceDelResult;

public interface FaceDelCallback {

    void onStart();

    void onFinish();

    void onSuccess(FaceDelResult result);

    void onFailure(FaceDelResult result);

    void onBdussExpired(FaceDelResult result);
}
