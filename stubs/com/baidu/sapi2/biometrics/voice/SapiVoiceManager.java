// Stand-in for the Baidu passport voice SDK's manager: the passport settings; no caller waits on a voice result here.
package com.baidu.sapi2.biometrics.voice;

import com.baidu.sapi2.biometrics.base.SapiBiometricConfiguration;
import com.baidu.sapi2.biometrics.voice.callback.VoiceIdentifyCallback;
import com.baidu.sapi2.biometrics.voice.callback.VoiceRegCallback;

public class SapiVoiceManager {

    private static final SapiVoiceManager INSTANCE = new SapiVoiceManager();

    public static SapiVoiceManager getInstance() {
        return INSTANCE;
    }

    public SapiBiometricConfiguration getConfiguration() {
        return SapiBiometricConfiguration.fromPassport();
    }

    public VoiceRegCallback getVoiceRegCallback() {
        return null;
    }

    public VoiceIdentifyCallback getVoiceIdentifyCallback() {
        return null;
    }
}
