/*
 * Runs face liveness recognition for the logged-in account. startLiveness fetches an stoken
 * asynchronously, then runLivenessCheck starts the SDK's RIM liveness flow with the account's
 * bduss. The SDK's code, message and parsed ids are then passed to the caller's LivenessCallback.
 */
package home.cards;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.fsg.api.RimServiceCallback;
import com.baidu.sapi2.bio.BiometricsManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 活体验证
 */
public class LivenessVerifier {

    /**
     * @param callback 带有 code、msg、authsid、callbackkey的回调
     */
    public static void startLiveness(Context context, LivenessCallback callback) {
        // Null arguments return silently, so the callback is never called.
        if (context == null || callback == null) return;
        AccountUtils.loadLicaiToken((stoken) -> runLivenessCheck(context, callback, stoken));
    }

    private static void runLivenessCheck(Context context, LivenessCallback callback, String livenessSToken) {
        // 获取到token之后，开始跳转SDK进行人脸识别
        if (!TextUtils.isEmpty(livenessSToken)) {
            BiometricsManager biometricsManager = BiometricsManager.getInstance();
            BiometricsManager.LivenessDTO livenessDTO = BiometricsManager.getInstance().new LivenessDTO();
            livenessDTO.livenessRecogType = "bduss";
            livenessDTO.subPro = "ghaqk";
            livenessDTO.bduss = AccountUtils.getBduss();
            biometricsManager.rimlivenessRecognize(context, livenessSToken, livenessDTO,
                    new RimServiceCallback() {
                        @Override
                        public void onResult(int i, Map<String, Object> map) {
                            String msg = (String) map.get("retMsg");
                            String result = (String) map.get("result");
                            String callbackkey = null, authsid = null;
                            // The "result" string is parsed as JSON. If parsing fails, including
                            // on a null result, authsid and callbackkey stay null; optString gives
                            // an empty string for a missing field.
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                callbackkey = jsonObject.optString("callbackkey");
                                authsid = jsonObject.optString("authsid");
                            } catch (Exception ignore) {
                            }
                            // The SDK's code is passed through unchanged.
                            callback.onResult(i, msg, authsid, callbackkey);
                        }
                    });
        } else {
            // 获取stoken失败了
            callback.onResult(-402, "获取stoken失败", null, null);
        }
    }

    /**
     * Receives the SDK or local result code, its message, and the authsid and callback key, either
     * of which may be null or empty.
     */
    public interface LivenessCallback {
        void onResult(int code, String msg, String authsid, String callbackKey);
    }
}
