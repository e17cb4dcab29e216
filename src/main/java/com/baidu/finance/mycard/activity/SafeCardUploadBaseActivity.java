/*
 * Gives the safe-card upload screens a shared base. It marks the window secure, sends back presses
 * to the subclass, and passes camera and permission results to SafeCardCameraUtils. As an rx
 * Observer it takes SafeCardImageObject items in onNext, reports empty ones and stream errors as
 * error 49, and hands the rest to handleImageResult. Subclasses also supply the image bytes and
 * the form fields that buildMultipartBody adds after the files. lockEnabled lets one lock-screen
 * launch be skipped after the ID card camera is started.
 */
package com.baidu.finance.mycard.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.WindowManager;

import com.baidu.finance.FinanceApplication;
import com.baidu.finance.MainActivity;
import com.baidu.finance.base.BaseActivity;
import com.baidu.finance.common.login.LoginManager;
import com.baidu.finance.mycard.MyCardActivity;
import com.baidu.finance.mycard.util.SafeCardCameraUtils;

import gpt.CameraStateUtils;
import gpt.ErrorLogger;
import gpt.FaceRecognizer;
import gpt.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;

/**
 * 开卡流程base界面
 */
public abstract class SafeCardUploadBaseActivity extends BaseActivity implements Observer {

    /**
     * Set false when the ID card camera activity is launched; startLockActivityForResult then
     * skips one lock launch and sets it back to true.
     */
    boolean lockEnabled = true;

    @Override
    public void onNext(Object o) {
        // The cast assumes every emitted item is a SafeCardImageObject; any other type throws
        // ClassCastException.
        handleImageObject((SafeCardCameraUtils.SafeCardImageObject) o);
    }

    protected abstract void handleImageResult(int type, SafeCardCameraUtils.SafeCardImageObject data);
    public abstract byte[] getImageData();
    protected abstract Map<String, String> getFormFields();
    protected abstract void handleBack();

    /**
     * 跳转我的卡片
     */
    protected void navigateToMyCard() {
        Intent intent = new Intent(this, MyCardActivity.class);
        // If MyCardActivity is already in the task, the activities above it are closed and the
        // existing instance receives the intent instead of a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    protected void navigateToMainHome() {
        MainActivity.startClearTop(this, 3, true);
    }

    protected String nullToEmpty(String value) {
        // Both null and "" become "".
        return TextUtils.isEmpty(value) ? "" : value;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);

        // Only explicit intents carry a component; implicit ones are never matched here.
        ComponentName component = intent.getComponent();
        if (component != null) {
            if ("com.baidu.finance.home.camera.IdCardCameraActivity".equals(component.getClassName())) {
                lockEnabled = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void startLockActivityForResult(int requestCode) {
        // The lock is skipped at most once per camera launch, and isFirstStart is cleared either
        // way.
        if (lockEnabled) {
            super.startLockActivityForResult(requestCode);
        }

        FinanceApplication.isFirstStart = false;
        lockEnabled = true;
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ErrorLogger.debug((Object) ("onActivityResult:" + requestCode + ", " + resultCode));
        // Request codes below 10 go to SafeCardCameraUtils whatever the result code; 16 to 21 open
        // the camera only on RESULT_OK, mapping 16→4, 17→5, 18→0, 19→1, 20→2 and 21→3; any other
        // code is ignored.
        if (requestCode < 10) {
            SafeCardCameraUtils.handleActivityResult(this, requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 16:
                    openCameraForType(4);
                    break;
                case 17:
                    openCameraForType(5);
                    break;
                case 18:
                    openCameraForType(0);
                    break;
                case 19:
                    openCameraForType(1);
                    break;
                case 20:
                    openCameraForType(2);
                    break;
                case 21:
                    openCameraForType(3);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        SafeCardCameraUtils.handleRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    protected void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
    }

    protected void showAlert(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showAlert(message);
        }
    }

    protected void showErrorCode(int errorcode) {
        // Only codes 48 and 49 produce a toast; any other code shows nothing.
        if (errorcode == 48) {
            showToast("数据异常");
        } else if (errorcode == 49) {
            showToast("上传照片失败，请重试");
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        showErrorCode(49);
        ErrorLogger.error(e, e.toString());
    }

    /**
     * 活体认证
     */
    protected void faceRecognition(FaceCallback callback) {
        // When not logged in, the callback is never invoked.
        if (!LoginManager.isLogin()) { // 未登录时跳转到主界面
            navigateToMainHome();
        } else {
            FaceRecognizer.recognize(this, (status, token, bduss, ptoken) -> {
                if (callback != null) {
                    // Status 0 maps to result 1 and any other status to 2, so status 5 yields
                    // onResult(2, 5, ...); the raw status is passed along too.
                    callback.onResult(status == 0 ? 1 : 2, status, token, bduss, ptoken);
                }
            });
        }
    }

    protected void openCameraForType(int type) {
        // While the camera is busy the request is dropped without feedback.
        if (!CameraStateUtils.isBusy()) {
            SafeCardCameraUtils.openCamera(this, type);
        }
    }

    public void handleImageObject(SafeCardCameraUtils.SafeCardImageObject data) {
        if (data == null || !data.hasData()) {
            showErrorCode(49);
        } else {
            handleImageResult(data.type, data);
        }
    }

    protected MultipartBody buildMultipartBody(HashMap<String, File> data) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (Map.Entry<String, File> entry : data.entrySet()) {
            // Each file becomes a part named by its map key, with the file's own name as the
            // filename.
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), entry.getValue());
            // 添加请求参数
            builder.addFormDataPart(entry.getKey(), entry.getValue().getName(), fileBody);
        }

        // Text fields are appended after all file parts; getFormFields must not return null, since
        // entrySet is called on its result.
        Map<String, String> formFields = getFormFields();
        for (Map.Entry<String, String> entry : formFields.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }

        // OkHttp's builder defaults to multipart/mixed; FORM sends the body as
        // multipart/form-data.
        builder.setType(MultipartBody.FORM);

        return builder.build();
    }

    /**
     * result is 1 for success and 2 for failure, derived from status as in faceRecognition.
     */
    public interface FaceCallback {
        void onResult(int result, int status, String faceToken, String bduss, String ptoken);
    }
}
