// Stand-in for the Baidu passport voice SDK: the codes to read out for a voice sign-up.
package com.baidu.sapi2.biometrics.voice.result;

import com.baidu.sapi2.biometrics.base.result.SapiBiometricResult;

public class GetVoiceRegCodeResult extends SapiBiometricResult {

    public String[] voiceRegCode;
    public int freezeSecondsLeft;
}
