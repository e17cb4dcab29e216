// Stand-in for the Baidu passport biometrics SDK: a biometric request that also reports an expired login.
package com.baidu.sapi2.biometrics.base.callback;

public interface SapiBioLoginStatusAware<R> extends SapiBiometricCallback<R> {

    void onBdussExpired(R result);
}
