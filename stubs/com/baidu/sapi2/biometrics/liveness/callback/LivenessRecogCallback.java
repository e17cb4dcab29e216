// Stand-in for the Baidu passport liveness SDK: answer of a liveness check.
package com.baidu.sapi2.biometrics.liveness.callback;

import com.baidu.sapi2.biometrics.base.callback.SapiBiometricCallback;
import com.baidu.sapi2.biometrics.liveness.result.LivenessRecogResult;

public abstract class LivenessRecogCallback implements SapiBiometricCallback<LivenessRecogResult> {

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
