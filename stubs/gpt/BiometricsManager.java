// Stand-in for the passport face and voice check entry point that the code names in its own package: no check service exists here, so a face or a voice is never recognized.
package gpt;

import android.app.Activity;
import android.content.Context;

import com.baidu.sapi2.biometrics.liveness.callback.LivenessRecogCallback;
import com.baidu.sapi2.biometrics.liveness.result.LivenessRecogResult;
import com.baidu.sapi2.biometrics.liveness.utils.enums.LivenessRecogType;
import com.baidu.sapi2.biometrics.voice.callback.VoiceIdentifyCallback;
import com.baidu.sapi2.biometrics.voice.callback.VoiceRegCallback;
import com.baidu.sapi2.biometrics.voice.callback.VoiceStatusCheckCallback;
import com.baidu.sapi2.biometrics.voice.result.VoiceIdentifyResult;
import com.baidu.sapi2.biometrics.voice.result.VoiceRegResult;
import com.baidu.sapi2.biometrics.voice.result.VoiceStatusCheckResult;

public class BiometricsManager {

    private static final BiometricsManager INSTANCE = new BiometricsManager();

    public static BiometricsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores every argument and calls onFailure at once on the caller's thread, without opening a
     * camera or contacting any server, unlike the passport SDK, which runs a face check before it
     * answers.
     */
    public void recognize(Context context, LivenessRecogType type, int recordVideo, String realName, String idCardNum,
                          String stoken, String authToken, LivenessRecogCallback callback) {
        LivenessRecogResult result = new LivenessRecogResult();
        result.setResultCode(-1);
        result.setResultMsg("人脸验证未通过");
        callback.onFailure(result);
    }

    public void setActivity(Activity activity) {
    }

    public void checkVoiceStatus(String stoken, VoiceStatusCheckCallback callback, Activity activity) {
        VoiceStatusCheckResult result = new VoiceStatusCheckResult();
        result.setResultCode(-1);
        result.setResultMsg("声纹验证未通过");
        callback.onFailure(result);
    }

    public void voiceIdentify(String stoken, VoiceIdentifyCallback callback, Activity activity) {
        VoiceIdentifyResult result = new VoiceIdentifyResult();
        result.setResultCode(-1);
        result.setResultMsg("声纹验证未通过");
        callback.onFailure(result);
    }

    public void voiceRegister(String stoken, String voiceCredential, VoiceRegCallback callback, Activity activity) {
        VoiceRegResult result = new VoiceRegResult();
        result.setResultCode(-1);
        result.setResultMsg("声纹注册未通过");
        callback.onFailure(result);
    }
}
