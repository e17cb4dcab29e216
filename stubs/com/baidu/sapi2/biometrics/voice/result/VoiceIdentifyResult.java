// Stand-in for the Baidu passport voice SDK: outcome of a voice check.
package com.baidu.sapi2.biometrics.voice.result;

import com.baidu.sapi2.biometrics.base.result.SapiBiometricResult;

public class VoiceIdentifyResult extends SapiBiometricResult {

    public int freezeSecondsLeft;
}
