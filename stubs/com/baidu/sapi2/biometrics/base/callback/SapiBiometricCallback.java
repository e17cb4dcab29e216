// Stand-in for the Baidu passport biometrics SDK: the steps a biometric request reports.
package com.baidu.sapi2.biometrics.base.callback;

public interface SapiBiometricCallback<R> {

    void onStart();

    void onFinish();

    void onSuccess(R result);

    void onFailure(R result);
}
