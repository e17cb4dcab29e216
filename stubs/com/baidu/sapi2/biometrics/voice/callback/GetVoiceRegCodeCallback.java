// Stand-in for the Baidu passport voice SDK: answer of a voice sign-up code request.
package com.baidu.sapi2.biometrics.voice.callback;

import com.baidu.sapi2.biometrics.base.callback.SapiBiometricCallback;
import com.baidu.sapi2.biometrics.voice.result.GetVoiceRegCodeResult;

public abstract class GetVoiceRegCodeCallback implements SapiBiometricCallback<GetVoiceRegCodeResult> {

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
