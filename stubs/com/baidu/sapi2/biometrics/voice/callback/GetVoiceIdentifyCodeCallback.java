// Stand-in for the Baidu passport voice SDK: answer of a voice check code request.
package com.baidu.sapi2.biometrics.voice.callback;

import com.baidu.sapi2.biometrics.base.callback.SapiBiometricCallback;
import com.baidu.sapi2.biometrics.voice.result.GetVoiceIdentifyCodeResult;

public abstract class GetVoiceIdentifyCodeCallback implements SapiBiometricCallback<GetVoiceIdentifyCodeResult> {

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
