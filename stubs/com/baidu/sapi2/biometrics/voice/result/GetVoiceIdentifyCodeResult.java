// Stand-in for the Baidu passport voice SDK: the code to read out for a voice check.
package com.baidu.sapi2.biometrics.voice.result;

import com.baidu.sapi2.biometrics.base.result.SapiBiometricResult;

public class GetVoiceIdentifyCodeResult extends SapiBiometricResult {

    public String identifyCode;
    public int freezeSecondsLeft;
}
