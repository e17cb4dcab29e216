// Stand-in for the Baidu passport voice SDK: answer of a voice sign-up.
package com.baidu.sapi2.biometrics.voice.callback;

import com.baidu.sapi2.biometrics.base.callback.SapiBiometricCallback;
import com.baidu.sapi2.biometrics.voice.result.VoiceRegResult;

public abstract class VoiceRegCallback implements SapiBiometricCallback<VoiceRegResult> {

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
