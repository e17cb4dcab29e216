// Stand-in for the Baidu passport voice SDK: answer of a voice status check.
package com.baidu.sapi2.biometrics.voice.callback;

import com.baidu.sapi2.biometrics.base.callback.SapiBiometricCallback;
import com.baidu.sapi2.biometrics.voice.result.VoiceStatusCheckResult;

public abstract class VoiceStatusCheckCallback implements SapiBiometricCallback<VoiceStatusCheckResult> {

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
