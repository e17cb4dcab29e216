// Stand-in for the Baidu passport (sign-in) SDK: answers to registering a face.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.FaceRegResult;

public interface FaceRegCallback {

    void onStart();

    void onFinish();

    void onSuccess(FaceRegResult result);

    void onFailure(FaceRegResult result);

    void onBdussExpired(FaceRegResult result);
}
