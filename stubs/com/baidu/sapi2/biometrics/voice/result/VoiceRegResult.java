// Stand-in for the Baidu passport voice SDK: outcome of a voice sign-up.
package com.baidu.sapi2.biometrics.voice.result;

import com.baidu.sapi2.biometrics.base.result.SapiBiometricResult;

public class VoiceRegResult extends SapiBiometricResult {
}
