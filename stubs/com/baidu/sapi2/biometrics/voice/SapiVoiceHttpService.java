// Stand-in for the Baidu passport voice SDK's server client: the voice server cannot be had, so every request fails as unreachable.
package com.baidu.sapi2.biometrics.voice;

import android.content.Context;

import com.baidu.sapi2.biometrics.base.callback.SapiBiometricCallback;
import com.baidu.sapi2.biometrics.base.result.SapiBiometricResult;
import com.baidu.sapi2.biometrics.voice.callback.GetVoiceIdentifyCodeCallback;
import com.baidu.sapi2.biometrics.voice.callback.GetVoiceRegCodeCallback;
import com.baidu.sapi2.biometrics.voice.callback.VoiceIdentifyCallback;
import com.baidu.sapi2.biometrics.voice.callback.VoiceRegCallback;
import com.baidu.sapi2.biometrics.voice.result.GetVoiceIdentifyCodeResult;
import com.baidu.sapi2.biometrics.voice.result.GetVoiceRegCodeResult;
import com.baidu.sapi2.biometrics.voice.result.VoiceIdentifyResult;
import com.baidu.sapi2.biometrics.voice.result.VoiceRegResult;

public class SapiVoiceHttpService {

    private static final int ERROR_CODE_NETWORK_UNAVAILABLE = -201;

    private static final SapiVoiceHttpService INSTANCE = new SapiVoiceHttpService();

    public static SapiVoiceHttpService getInstance(Context context) {
        return INSTANCE;
    }

    public void getVoiceRegCode(GetVoiceRegCodeCallback callback, String bduss, String stoken, String productId,
            String uuid) {
        fail(callback, new GetVoiceRegCodeResult());
    }

    public void getVoiceIdentifyCode(GetVoiceIdentifyCodeCallback callback, String bduss, String stoken, int type,
            String productId, String uuid) {
        fail(callback, new GetVoiceIdentifyCodeResult());
    }

    public void passVoiceReg(VoiceRegCallback callback, String bduss, String stoken, String productId, String uuid,
            String regCode, String voiceMd5, String voiceCredential) {
        fail(callback, new VoiceRegResult());
    }

    public void voiceIdentify(VoiceIdentifyCallback callback, String voiceMd5, String bduss, String stoken,
            String productId, String uuid) {
        fail(callback, new VoiceIdentifyResult());
    }

    private static <R extends SapiBiometricResult> void fail(SapiBiometricCallback<R> callback, R result) {
        result.setResultCode(ERROR_CODE_NETWORK_UNAVAILABLE);
        callback.onStart();
        callback.onFailure(result);
        callback.onFinish();
    }
}
