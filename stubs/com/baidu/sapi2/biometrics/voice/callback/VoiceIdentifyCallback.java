// Stand-in for the Baidu passport voice SDK: answer of a voice check.
package com.baidu.sapi2.biometrics.voice.callback;

import com.baidu.sapi2.biometrics.base.callback.SapiBiometricCallback;
import com.baidu.sapi2.biometrics.voice.result.VoiceIdentifyResult;

public abstract class VoiceIdentifyCallback implements SapiBiometricCallback<VoiceIdentifyResult> {

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
