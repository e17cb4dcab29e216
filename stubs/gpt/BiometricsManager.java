// Stand-in for the passport face check entry point that the code names in its own package: no check service exists here, so a face is never recognized.
package gpt;

import android.content.Context;

import com.baidu.sapi2.biometrics.liveness.callback.LivenessRecogCallback;
import com.baidu.sapi2.biometrics.liveness.result.LivenessRecogResult;
import com.baidu.sapi2.biometrics.liveness.utils.enums.LivenessRecogType;

public class BiometricsManager {

    private static final BiometricsManager INSTANCE = new BiometricsManager();

    public static BiometricsManager getInstance() {
        return INSTANCE;
    }

    public void recognize(Context context, LivenessRecogType type, int recordVideo, String realName, String idCardNum,
                          String stoken, String authToken, LivenessRecogCallback callback) {
        LivenessRecogResult result = new LivenessRecogResult();
        result.setResultCode(-1);
        result.setResultMsg("人脸验证未通过");
        callback.onFailure(result);
    }
}
