/*
 * Base class for the card-change upload screens. It receives captured images as an rx Observer,
 * passes them to the subclass through onImageResult, and shows an error toast for empty data or
 * stream errors. Subclasses provide back handling, extra form fields and image bytes; this class
 * builds the multipart body from files plus those fields. Face verification runs only for a
 * logged-in user and reports code 0 as state 1 and any other code as state 2. Activity results
 * below 10 go to the camera utility, and OK results for codes 16 to 21 open the camera with a
 * mapped type.
 */
package com.sylara.finance.mycard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.WindowManager;

import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.MainActivity;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.base.BaseActivity;
import com.sylara.finance.mycard.MyCardActivity;
import com.sylara.finance.mycard.util.SafeCardCameraUtils;

import home.cards.AppLog;
import home.cards.LivenessVerifier;
import home.cards.ToastUtils;
import home.cards.Throttle;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;

/**
 * 更换银行卡数据上传界面基类
 */
@Instrumented
public abstract class SafeCardUploadBaseActivity extends BaseActivity implements Observer<SafeCardCameraUtils.SafeCardImageObject> {

    /**
     * Receives the mapped state, the raw liveness code, its message, a token, and the extra value
     * passed through as imageType.
     */
    public interface FaceRecognitionCallback {
        void onFaceRecognition(int code, int errorCode, String errorMessage, String token,
                               String imageType);
    }

    /**
     * Completion needs no handling; each image arrives through onNext.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(SafeCardCameraUtils.SafeCardImageObject o) {
        handleImageObject(o);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    protected void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
    }

    protected void showError(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showError(message);
        }
    }

    /**
     * Only codes 48 and 49 show a toast; any other code does nothing.
     */
    protected void showErrorCode(int code) {
        if (code == 48) {
            showToast("");
        } else if (code == 49) {
            showToast("");
        }
    }

    /**
     * A logged-out user is sent to the main screen, and liveness is not started.
     */
    protected void startFaceRecognition(FaceRecognitionCallback callback) {
        if (!LoginManager.isLoggedIn()) {
            goToMain();
            return;
        }
        LivenessVerifier.startLiveness(this, (code, message, token, extra) -> {
            notifyFaceResult(callback, code, message, token, extra);
        });
    }

    /**
     * For example, code 0 gives state 1, and code 5 gives state 2 with errorCode 5 passed on. A
     * null callback drops the result.
     */
    private static void notifyFaceResult(FaceRecognitionCallback callback, int code,
                                         String message, String token, String extra) {
        if (callback != null) {
            int state = (code == 0 ? 1 : 2);
            callback.onFaceRecognition(state, code, message, token, extra);
        }
    }

    /**
     * When the throttle reports a rate limit, the request is dropped before the camera starts.
     */
    protected void openCamera(int type) {
        if (Throttle.isRateLimited()) {
            return;
        }
        SafeCardCameraUtils.startCapture(this, type);
    }

    /**
     * Stream errors show the same code 49 toast as empty image data, and the throwable is logged.
     */
    @Override
    public void onError(Throwable e) {
        showErrorCode(49);
        AppLog.errorThrowable(e, e.toString());
    }

    /**
     * A null object, or one without data, reports code 49 instead of calling the subclass.
     */
    public void handleImageObject(SafeCardCameraUtils.SafeCardImageObject o) {
        if (o != null && o.hasData()) {
            onImageResult(o.type, o);
        } else {
            showErrorCode(49);
        }
    }

    /**
     * Each file becomes a part named by its map key, with the file's own name as the filename and
     * a multipart/form-data media type. The subclass's extra fields follow as plain text parts.
     */
    protected MultipartBody buildMultipartBody(HashMap<String, File> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (Map.Entry<String, File> entry : params.entrySet()) {
            RequestBody requestBody = RequestBody
                    .create(MediaType.parse("multipart/form-data"), entry.getValue());
            builder.addFormDataPart(entry.getKey(), entry.getValue().getName(), requestBody);
        }

        for (Map.Entry<String, String> entry : getExtraParams().entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        // FORM makes the whole body multipart/form-data instead of OkHttp's default mixed type.
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * Returns to MyCardActivity with the same clear-top and single-top flags the other card
     * screens use.
     */
    protected void goToMyCard() {
        Intent myCardIntent = new Intent(this, MyCardActivity.class);
        myCardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(myCardIntent);
    }

    protected void goToMain() {
        MainActivity.startWithTabClearTop(this, 3, true);
    }

    /**
     * Turns null into a blank string and returns any other input unchanged.
     */
    protected String nonEmptyOrBlank(String input) {
        return TextUtils.isEmpty(input) ? "" : input;
    }

    /**
     * Back is left entirely to subclasses. super is not called, so the activity finishes only if
     * onBackAction does it.
     */
    @Override
    public void onBackPressed() {
        onBackAction();
    }

    protected abstract void onBackAction();

    protected abstract void onImageResult(int type, SafeCardCameraUtils.SafeCardImageObject o);

    protected abstract Map<String, String> getExtraParams();

    public abstract byte[] getImageBytes();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug("onActivityResult:" + requestCode + ", " + resultCode);
        // Request codes below 10 belong to SafeCardCameraUtils. Other codes are acted on only when
        // they return RESULT_OK.
        if (requestCode < 10) {
            SafeCardCameraUtils.onActivityResult(this, requestCode, resultCode, data);
        } else {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    // Maps 16→4, 17→5, 18→0, 19→1, 20→2 and 21→3; any other code does nothing.
                    case 16:
                        openCamera(4);
                        break;
                    case 17:
                        openCamera(5);
                        break;
                    case 18:
                        openCamera(0);
                        break;
                    case 19:
                        openCamera(1);
                        break;
                    case 20:
                        openCamera(2);
                        break;
                    case 21:
                        openCamera(3);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the framework handles the permission result, it is forwarded to the camera
        // utility.
        SafeCardCameraUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }
}
