// Stand-in for the Baidu passport voice SDK: whether an account's voice check is set up, off or frozen.
package com.baidu.sapi2.biometrics.voice.result;

import com.baidu.sapi2.biometrics.base.result.SapiBiometricResult;

public class VoiceStatusCheckResult extends SapiBiometricResult {

    public static final int VOICE_STATUS_CLOSE = 0;
    public static final int VOICE_STATUS_AVAILABLE = 1;
    public static final int VOICE_STATUS_FREEZE = 2;

    public int voiceStatus;
    public int pendingSecurityLevel;
}
