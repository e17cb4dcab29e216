/*
 * Collects four photos for a safe-card supplement, each identified by a type from 0 to 3: a
 * hand-held ID card, a hand-held bank card, and statements for the new and the old card. The edit
 * buttons start the camera in the upload base class through openCameraForType, and the results
 * come back through handleImageResult. Tapping a slot with no photo opens
 * SafeCardDataSupplementExampleActivity; tapping one with a photo previews it. commitData sends
 * the four encrypted files as a multipart body along with the fields from getFormFields, then
 * opens the result screen. The id, the images and the key are saved in InstanceState so a
 * recreated activity redraws the same slots.
 */
package com.baidu.finance.mycard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.api.ApiFactory;
import com.baidu.finance.api.ResultException;
import com.baidu.finance.crab.CrabInfo;
import com.baidu.finance.model.safecard.SupplementMaterialData;
import com.baidu.finance.mycard.util.SafeCardCameraUtils;
import com.baidu.finance.mycard.util.CardNumberFormatter;
import com.baidu.finance.mycard.view.LoadingDialog;
import com.baidu.finance.mycard.view.PhotoShown;
import com.baidu.finance.utils.net.NetworkUtil;
import com.baidu.finance.widget.titlebar.TitleBar;

import gpt.ErrorLogger;
import gpt.CrabReporter;
import gpt.Analytics;
import gpt.SignUtils;
import gpt.StringCodec;
import gpt.CameraStateUtils;
import gpt.MainThreadScheduler;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import rx.j;
import rx.schedulers.Schedulers;

/**
 * 安全卡补充材料上传
 */
public class SafeCardDataSupplementActivity extends SafeCardUploadBaseActivity {

    /**
     * Record id taken from the launching intent or from saved state; getFormFields refuses to
     * build fields while it is empty.
     */
    private String id = "";
    /**
     * The four image fields hold types 0 to 3 in order. Each object has originFile for preview,
     * compressFile for the thumbnail, encryptFile for upload, and its aesKey. Each stays null
     * until its slot is captured.
     */
    private SafeCardCameraUtils.SafeCardImageObject idCardHandImage;
    private SafeCardCameraUtils.SafeCardImageObject bankCardHandImage;
    private SafeCardCameraUtils.SafeCardImageObject newTradingImage;
    private SafeCardCameraUtils.SafeCardImageObject oldTradingImage;

    private PhotoShown idCardHandPhoto;
    private PhotoShown bankCardHandPhoto;
    private PhotoShown newTradingPhoto;
    private PhotoShown oldTradingPhoto;

    private TextView commitButton;
    private ScrollView scrollView;
    /**
     * Key from the most recently received image; getFormFields sends it encoded and getImageData
     * returns it.
     */
    private byte[] aesKey;
    /**
     * Kept so onDestroy can unsubscribe a pending upload.
     */
    private j<SupplementMaterialData> commitSubscriber;

    public static void start(@NonNull Context context, @NonNull String id) {
        final Intent intent = new Intent(context, SafeCardDataSupplementActivity.class);
        intent.putExtra("ID_KEY", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets this screen's own layout, which initViews then searches for its views.
        setContentView(R.layout.activity_safe_card_data_supplement);
        // After recreation the id comes from saved state instead of the intent, and all four
        // images are restored before the slots are redrawn.
        if (savedInstanceState != null) {
            InstanceState instanceState = (InstanceState) savedInstanceState.getSerializable("SUPPLEMENT_INSTANCE_STATE_KEY");
            idCardHandImage = instanceState.idCardHandImageObject;
            bankCardHandImage = instanceState.bankCardHandImageObject;
            newTradingImage = instanceState.newTradingImageObject;
            oldTradingImage = instanceState.oldTradingImageObject;
            id = instanceState.id;
            aesKey = instanceState.aesKey;
        } else {
            if (!restoreIdFromIntent()) {
                // With no id the error is shown and setup stops here, so initViews and
                // updateImageViews do not run.
                return;
            }
        }
        initViews();
        updateImageViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        InstanceState instanceState = new InstanceState();
        instanceState.idCardHandImageObject = idCardHandImage;
        instanceState.bankCardHandImageObject = bankCardHandImage;
        instanceState.newTradingImageObject = newTradingImage;
        instanceState.oldTradingImageObject = oldTradingImage;
        instanceState.aesKey = aesKey;
        instanceState.id = id;
        // Saved as one Serializable under a fixed key that onCreate reads back.
        outState.putSerializable("SUPPLEMENT_INSTANCE_STATE_KEY", instanceState);
    }


    private boolean restoreIdFromIntent() {
        if (getIntent() != null) {
            id = getIntent().getStringExtra("ID_KEY");
            if (!TextUtils.isEmpty(id)) {
                return true;
            }
        }
        // A null intent and an empty id both end here, with error code 48 and a false result.
        showErrorCode(48);
        return false;
    }

    private void initViews() {
        idCardHandPhoto = (PhotoShown) findViewById(R.id.safe_card_id_card_hand);
        bankCardHandPhoto = (PhotoShown) findViewById(R.id.safe_card_bank_card_hand);
        newTradingPhoto = (PhotoShown) findViewById(R.id.safe_card_new_trading);
        oldTradingPhoto = (PhotoShown) findViewById(R.id.safe_card_old_trading);
        commitButton = (TextView) findViewById(R.id.safe_card_commit_btn);
        scrollView = (ScrollView) findViewById(R.id.safe_card_supplement_root);

        // The type passed here is the one handleImageResult switches on: 0 ID card, 1 bank card, 2
        // new statement, 3 old statement.
        idCardHandPhoto.setEditListener(view -> openCameraForType(0));
        bankCardHandPhoto.setEditListener(view -> openCameraForType(1));
        newTradingPhoto.setEditListener(view -> openCameraForType(2));
        oldTradingPhoto.setEditListener(view -> openCameraForType(3));

        TitleBar titleBar = (TitleBar) findViewById(R.id.safe_card_data_supplement_titlebar);
        // Back in the title bar goes through handleBack, which moves to the card page instead of
        // only finishing.
        titleBar.setLeftImgClickListener(v -> handleBack());
    }

    // 32: 未拍摄状态, 33: 已拍摄状态
    private void updateImageViews() {
        // Redraws each slot from the restored objects: the photo when hasData is true, otherwise
        // the camera placeholder.
        if (idCardHandImage != null && idCardHandImage.hasData()) {
            showIdCardHand(33, idCardHandImage.compressFile);
        } else {
            showIdCardHand(32, (File) null);
        }
        if (bankCardHandImage != null && bankCardHandImage.hasData()) {
            showBankCardHand(33, bankCardHandImage.compressFile);
        } else {
            showBankCardHand(32, null);
        }
        if (newTradingImage != null && newTradingImage.hasData()) {
            showTradingImage(false, 33, newTradingImage.compressFile);
        } else {
            showTradingImage(false, 32, null);
        }
        if (oldTradingImage != null && oldTradingImage.hasData()) {
            showTradingImage(true, 33, oldTradingImage.compressFile);
        } else {
            showTradingImage(true, 32, null);
        }
    }

    private void showIdCardHand(int state, File file) {
        // Any state other than 32 or 33 changes nothing.
        if (state == 32) {
            idCardHandPhoto.setIcon(R.drawable.safe_card_camera);
            // Two text parts, each with its own ARGB colour: the prompt and the slot label.
            idCardHandPhoto.setText("点击拍摄", 0xFF5D667A, "手持身份证", 0xFFFA6146);
        } else if (state == 33) {
            idCardHandPhoto.showPhoto(2, file);
        }
    }

    private void showBankCardHand(int state, File file) {
        if (state == 32) {
            bankCardHandPhoto.setIcon(R.drawable.safe_card_camera);
            bankCardHandPhoto.setText("点击拍摄", 0xFF5D667A, "手持银行卡", 0xFFFA6146);
        } else if (state == 33) {
            bankCardHandPhoto.showPhoto(2, file);
        }
    }

    /**
     * old selects the old-card slot and false the new-card slot; the same 32 and 33 states apply.
     */
    private void showTradingImage(boolean old, int state, File file) {
        switch (state) {
            case 32:
                if (old) {
                    oldTradingPhoto.setIcon(R.drawable.safe_card_camera);
                    oldTradingPhoto.setText("点击拍摄", 0xFF5D667A, "旧卡流水单", 0xFFFA6146);
                } else {
                    newTradingPhoto.setIcon(R.drawable.safe_card_camera);
                    newTradingPhoto.setText("点击拍摄", 0xFF5D667A, "新卡流水单", 0xFFFA6146);
                }
                break;
            case 33:
                if (old) {
                    oldTradingPhoto.showPhoto(3, file);
                } else {
                    newTradingPhoto.showPhoto(3, file);
                }
                break;
            default:
                break;
        }
    }

    public void idCardHand(View v) {
        // Does nothing while CameraStateUtils.isBusy() is true.
        if (CameraStateUtils.isBusy()) return;
        if (idCardHandImage != null && idCardHandImage.hasData()) {
            CardNumberFormatter.preview(this, idCardHandImage.originFile);
        } else {
            // With no photo yet, the example screen opens for a result with type 0 and request
            // code 18; the other slots use 1/19, 2/20 and 3/21.
            SafeCardDataSupplementExampleActivity.start(this, 0, 18);
        }
    }

    public void bankCardHand(View v) {
        if (CameraStateUtils.isBusy()) return;
        if (bankCardHandImage != null && bankCardHandImage.hasData()) {
            CardNumberFormatter.preview(this, bankCardHandImage.originFile);
        } else {
            SafeCardDataSupplementExampleActivity.start(this, 1, 19);
        }
    }

    public void newTrading(View v) {
        if (CameraStateUtils.isBusy()) return;
        if (newTradingImage != null && newTradingImage.hasData()) {
            CardNumberFormatter.preview(this, newTradingImage.originFile);
        } else {
            SafeCardDataSupplementExampleActivity.start(this, 2, 20);
        }
    }

    public void oldTrading(View v) {
        if (CameraStateUtils.isBusy()) return;
        if (oldTradingImage != null && oldTradingImage.hasData()) {
            CardNumberFormatter.preview(this, oldTradingImage.originFile);
        } else {
            SafeCardDataSupplementExampleActivity.start(this, 3, 21);
        }
    }

    private void updateCommitButton() {
        // Changes the background only once all four photos are ready, and nothing resets it;
        // commitData does its own readiness check.
        if (allImagesReady()) {
            commitButton.setBackgroundResource(R.drawable.safe_card_btn_bg);
        }
    }

    @Override
    protected void handleBack() {
        navigateToMyCard();
    }

    private boolean allImagesReady() {
        // Ready means present and hasData for all four photos; if any slot is missing, commitData
        // returns without doing anything.
        return idCardHandImage != null && idCardHandImage.hasData()
                && bankCardHandImage != null && bankCardHandImage.hasData()
                && newTradingImage != null && newTradingImage.hasData()
                && oldTradingImage != null && oldTradingImage.hasData();
    }

    private boolean frontImagesReady() {
        // Used after either hand-held photo arrives, to scroll down to the statement slots once
        // both exist.
        return idCardHandImage != null && idCardHandImage.hasData()
                && bankCardHandImage != null && bankCardHandImage.hasData();
    }

    public void commitData(View v) {
        if (CameraStateUtils.isBusy()) return;
        // The network is checked before readiness, so with no connection the toast shows even if
        // photos are missing.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(getString(R.string.network_error));
            return;
        }
        if (allImagesReady()) {
            Analytics.onEvent(this, "A_Safecard_ExSubmission");

            final LoadingDialog dialog = new LoadingDialog(this);
            dialog.show();
            // The keys are the multipart part names, and each value is the encrypted file, not the
            // original or the compressed one.
            HashMap<String, File> files = new HashMap<>();
            files.put("photoCertificateHand", idCardHandImage.encryptFile);
            files.put("photoBankcardHand", bankCardHandImage.encryptFile);
            files.put("photoNewCardBankLog", newTradingImage.encryptFile);
            files.put("photoCurrentCardBankLog", oldTradingImage.encryptFile);

            ApiFactory
                    .INSTANCE
                    .getBaseApiService()
                    .commitSupplementMaterial(buildMultipartBody(files))
                    .b(Schedulers.io())
                    .a(MainThreadScheduler.mainThread())
                    .b(commitSubscriber = new j<SupplementMaterialData>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            dialog.dismiss();
                            // Only a ResultException is handled; any other error just closes the
                            // dialog and shows no message.
                            if (e instanceof ResultException) {
                                ResultException realThrowable = (ResultException) e;
                                if (realThrowable != null) {
                                    int errorCode = realThrowable.getCode();
                                    // 上报上传失败信息
                                    try {
                                        HashMap<String, String> params = new HashMap<>(1);
                                        params.put("path", "安全卡补充材料上传页");
                                        params.put("hand cert size", idCardHandImage.encryptFile.length() + "");
                                        params.put("hand bank size", bankCardHandImage.encryptFile.length() + "");
                                        params.put("newbank trade size", newTradingImage.encryptFile.length() + "");
                                        params.put("oldbank trade size", oldTradingImage.encryptFile.length() + "");

                                        CrabInfo crabInfo = new CrabInfo.Builder(getClass().getName())
                                                .setCode(errorCode)
                                                .setMessage("【安全卡】安全卡上传失败")
                                                .setType(CrabInfo.Type.SAFECARD_ERROR)
                                                .setExtras(params)
                                                .build();
                                        CrabReporter.report(crabInfo);
                                    } catch (Exception ex) {
                                    }
                                    // Code 50000 moves to the card page, the four listed codes
                                    // show the server's own message, and any other code shows a
                                    // generic busy toast.
                                    switch (errorCode) {
                                        case 50000:
                                            navigateToMyCard();
                                            break;
                                        case 50010:
                                        case 56005:
                                        case 56035:
                                        case 56036:
                                            showToast(realThrowable.getMessage());
                                            break;
                                        default:
                                            showToast("服务器繁忙，请稍候再试");
                                            break;
                                    }

                                }
                            }
                        }

                        @Override
                        public void onNext(SupplementMaterialData supplementMaterialData) {
                            dialog.dismiss();
                            ErrorLogger.log((Object) ("onNext:" + supplementMaterialData.getRet() + ", " + supplementMaterialData.getRet()));
                            // On success, opens SafeCardResultActivity with the same id and closes
                            // this screen.
                            SafeCardResultActivity.start(SafeCardDataSupplementActivity.this, id);
                            finish();
                        }
                    });
        }
    }

    @Override
    public Map<String, String> getFormFields() {
        HashMap<String, String> fields = new HashMap<>();
        // If the id or key is missing, error 48 is shown, the app moves to the card page and an
        // empty map is returned.
        if (TextUtils.isEmpty(id)) {
            showErrorCode(48);
            navigateToMyCard();
        } else if (aesKey == null) {
            showErrorCode(48);
            navigateToMyCard();
        } else {
            fields.put("id", id);
            String aesRandomKey = StringCodec.encode(aesKey);
            fields.put("aesRandomKey", aesRandomKey);
            // The signed string joins the fields in alphabetical order of name and ends with a
            // constant key. For example, id "7" and encoded key "k" give
            // "aesRandomKey=k&id=7&key=" followed by the constant.
            StringBuilder rawString = new StringBuilder();
            rawString.append("aesRandomKey=").append(aesRandomKey)
                    .append("&id=").append(id)
                    .append("&key=").append("SAFE_CARD_SIGN_KEY_PLACEHOLDER");
            fields.put("sign", SignUtils.sign(rawString.toString()));
        }
        return fields;
    }

    @Override
    protected void handleImageResult(int type, SafeCardCameraUtils.SafeCardImageObject object) {
        // Every result overwrites aesKey, so only the key of the latest image is sent with the
        // form.
        aesKey = object.aesKey;
        switch (type) {
            case 0:
                idCardHandImage = object;
                showIdCardHand(33, object.compressFile);
                updateCommitButton();
                // Example: the ID card is shot first while the bank card is missing, so no scroll
                // happens. When the bank card is shot next, both are ready and the view scrolls to
                // the bottom.
                if (frontImagesReady()) {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
                break;
            case 1:
                bankCardHandImage = object;
                showBankCardHand(33, object.compressFile);
                updateCommitButton();
                if (frontImagesReady()) {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
                break;
            case 2:
                newTradingImage = object;
                showTradingImage(false, 33, object.compressFile);
                updateCommitButton();
                break;
            case 3:
                oldTradingImage = object;
                showTradingImage(true, 33, object.compressFile);
                updateCommitButton();
                break;
        }
    }

    @Override
    public byte[] getImageData() {
        // Null until the first image result arrives or saved state is restored.
        return aesKey;
    }

    @Override
    protected void onDestroy() {
        // Releases a pending upload subscription before the base class tears down.
        if (commitSubscriber != null) {
            commitSubscriber.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Snapshot written by onSaveInstanceState and read back in onCreate; each field must be
     * serializable for the Bundle to hold it.
     */
    private static class InstanceState implements Serializable {
        SafeCardCameraUtils.SafeCardImageObject idCardHandImageObject;
        SafeCardCameraUtils.SafeCardImageObject bankCardHandImageObject;
        SafeCardCameraUtils.SafeCardImageObject newTradingImageObject;
        SafeCardCameraUtils.SafeCardImageObject oldTradingImageObject;
        byte[] aesKey;
        String id;
    }
}
