// Stand-in for the Baidu passport SDK's face check: no check service exists here, so a face is never verified.
package com.baidu.sapi2.bio;

import android.content.Context;

import com.baidu.fsg.api.RimServiceCallback;

import java.util.HashMap;
import java.util.Map;

public class BiometricsManager {

    public static final int RESULT_CODE_NOT_VERIFIED = -1;

    private static final BiometricsManager INSTANCE = new BiometricsManager();

    public static BiometricsManager getInstance() {
        return INSTANCE;
    }

    public void rimlivenessRecognize(Context context, String stoken, LivenessDTO livenessDTO, RimServiceCallback callback) {
        Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("retMsg", "人脸验证未通过");
        callback.onResult(RESULT_CODE_NOT_VERIFIED, answer);
    }

    public class LivenessDTO {

        public String livenessRecogType;
        public String subPro;
        public String bduss;
    }
}
