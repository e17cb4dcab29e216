/*
 * Collects what is needed to replace a safe card (photos of both sides of an ID card and a face
 * recognition result), uploads it, and picks the next screen from the outcome. onCreate reads the
 * new card from the launching Intent and the old card from SafeCardFragment.currentCard, or
 * restores every field from an InstanceState written in onSaveInstanceState. Photos arrive through
 * handleImageResult and the face result through the callback in faceRecognition, and canCommit
 * reads both. commitData uploads the encrypted image files. getFormFields builds a signed
 * parameter map from the face result, the new card and the image key. faceRecognitionState decides
 * whether a successful upload leads to the result page or the supplement page.
 */
package com.baidu.finance.mycard.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.api.ApiFactory;
import com.baidu.finance.api.ResultException;
import com.baidu.finance.crab.CrabInfo;
import com.baidu.finance.model.mycard.CardInfoModel;
import com.baidu.finance.model.safecard.AuditMaterialData;
import com.baidu.finance.mycard.fragment.SafeCardFragment;
import com.baidu.finance.mycard.model.BankInfo;
import com.baidu.finance.mycard.model.UploadBankInfo;
import com.baidu.finance.mycard.util.BankCodeUtils;
import com.baidu.finance.mycard.util.CardNumberFormatter;
import com.baidu.finance.mycard.util.SafeCardCameraUtils;
import com.baidu.finance.mycard.view.BankCard;
import com.baidu.finance.mycard.view.LoadingDialog;
import com.baidu.finance.mycard.view.PhotoShown;
import com.baidu.finance.utils.net.NetworkUtil;
import com.baidu.finance.widget.titlebar.TitleBar;

import gpt.Analytics;
import gpt.CameraStateUtils;
import gpt.CrabReporter;
import gpt.ErrorLogger;
import gpt.MainThreadScheduler;
import gpt.SignUtils;
import gpt.StringCodec;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import rx.j;
import rx.schedulers.Schedulers;

public class SafeCardDataUploadActivity extends SafeCardUploadBaseActivity {
    /**
     * Card being switched to, read from the launching Intent in checkBankInfoData or restored from
     * saved state.
     */
    private UploadBankInfo newBankInfo;
    /**
     * Current card, built from SafeCardFragment.currentCard and shown beside the new card.
     */
    private UploadBankInfo oldBankInfo;
    private PhotoShown frontPhotoView;
    private PhotoShown backPhotoView;
    private PhotoShown faceRecognitionView;
    /**
     * Null until handleImageResult receives a position 4 image; it counts as present only when
     * hasData() is true.
     */
    private SafeCardCameraUtils.SafeCardImageObject idCardFrontImage;
    private SafeCardCameraUtils.SafeCardImageObject idCardBackImage;
    /**
     * Starts at 0. canStartFaceRecognition, canCommit, getFormFields and onNext all read it, and
     * only updateFaceRecognitionState writes it.
     */
    private int faceRecognitionState = 0;
    /**
     * Counts generic face failures across attempts. Reaching 3 forces state 2. It is saved as
     * InstanceState.times.
     */
    private int failedFaceRecognitionTimes = 0;
    /**
     * first is credentialKey and second is authsid. It stays null until a face callback runs or
     * restored state carries a credentialKey, and getFormFields refuses to build while it is null.
     */
    private Pair<String, String> faceRecognitionCredentials;
    /**
     * Replaced by every image result, so it holds the key of the most recently captured image.
     * getImageData returns it and getFormFields encodes it.
     */
    private byte[] aesKey;
    private TextView commitButton;
    /**
     * Kept so that onDestroy can call unsubscribe on the upload.
     */
    private j uploadSubscriber;

    /**
     * checkBankInfoData reads this extra back as an UploadBankInfo.
     */
    public static void start(@NonNull Context context, @NonNull BankInfo bankInfo) {
        Intent intent = new Intent(context, SafeCardDataUploadActivity.class);
        intent.putExtra("BANK_INFO_KEY", bankInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ErrorLogger.log((Object) ("onCreate:" + savedInstanceState));
        DataBindingUtil.setContentView(this, R.layout.activity_safe_card_data_upload);
        // A fresh launch starts with no failures; restored state overwrites this value below.
        failedFaceRecognitionTimes = 0;
        if (savedInstanceState != null) {
            // Read under the same key that onSaveInstanceState writes.
            InstanceState instanceState = (InstanceState) savedInstanceState.getSerializable("UPLOAD_INSTANCE_STATE_KEY");
            newBankInfo = instanceState.newBankInfo;
            oldBankInfo = instanceState.oldBankInfo;
            idCardFrontImage = instanceState.idCardFrontImageObject;
            idCardBackImage = instanceState.idCardBackImageObject;
            faceRecognitionState = instanceState.faceDecognitionState;
            aesKey = instanceState.aesKey;
            failedFaceRecognitionTimes = instanceState.times;
            // The credential pair is rebuilt only when a key was saved, so otherwise it stays
            // null.
            if (instanceState.credentialKey != null) {
                faceRecognitionCredentials = new Pair<String, String>(instanceState.credentialKey, instanceState.authsid);
            }
            // currentCard is a static field and is not part of the Bundle, so it is rebuilt here
            // from the saved old card.
            SafeCardFragment.currentCard = new CardInfoModel();
            if (oldBankInfo != null) {
                SafeCardFragment.currentCard.setBankCode(oldBankInfo.getId());
                SafeCardFragment.currentCard.setBankName(oldBankInfo.getName());
                SafeCardFragment.currentCard.setDisplayBankCardNo(oldBankInfo.getNumber());
                SafeCardFragment.currentCard.setEncryptedBankCardNo(oldBankInfo.getEncryptNumber());
            }
        } else {
            // On a fresh launch, missing card data ends in a toast and navigation to My Card, and
            // returning here skips view setup.
            if (!checkBankInfoData()) {
                return;
            }
        }
        // Runs after the restore, so the photo views and face view reflect the restored fields.
        initViews();
        refreshPhotos();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ErrorLogger.log((Object) ("onSaveInstanceState:" + outState));
        // Snapshots every field needed to resume the flow; the credential pair is stored as two
        // separate strings.
        InstanceState instanceState = new InstanceState();
        instanceState.newBankInfo = newBankInfo;
        instanceState.oldBankInfo = oldBankInfo;
        instanceState.aesKey = aesKey;
        instanceState.faceDecognitionState = faceRecognitionState;
        instanceState.idCardFrontImageObject = idCardFrontImage;
        instanceState.idCardBackImageObject = idCardBackImage;
        instanceState.times = failedFaceRecognitionTimes;
        if (faceRecognitionCredentials != null) {
            instanceState.credentialKey = faceRecognitionCredentials.first;
            instanceState.authsid = faceRecognitionCredentials.second;
        }
        outState.putSerializable("UPLOAD_INSTANCE_STATE_KEY", instanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ErrorLogger.log((Object) ("onRestoreInstanceState:" + savedInstanceState));
    }

    /**
     * Returns false, after a toast and a move to My Card, when either the Intent card or
     * currentCard is missing or empty. Otherwise it fills oldBankInfo, passing the bank code
     * through BankCodeUtils.toBankId for the id while also keeping the raw code.
     */
    private boolean checkBankInfoData() {
        Intent intent = getIntent();
        if (intent != null) {
            newBankInfo = (UploadBankInfo) intent.getSerializableExtra("BANK_INFO_KEY");
        }
        if (newBankInfo == null || !newBankInfo.hasData()) {
            showToast("数据异常");
            navigateToMyCard();
            return false;
        }
        CardInfoModel cardInfoModel = SafeCardFragment.currentCard;
        if (cardInfoModel == null || !cardInfoModel.hasData()) {
            showToast("数据异常");
            navigateToMyCard();
            return false;
        }
        oldBankInfo = new UploadBankInfo(BankCodeUtils.toBankId(cardInfoModel.getBankCode()), cardInfoModel.getBankName(), cardInfoModel.getDisplayBankCardNo(), cardInfoModel.getBankCode(), cardInfoModel.getEncryptedBankCardNo());
        return true;
    }

    private void initViews() {
        frontPhotoView = (PhotoShown) findViewById(R.id.safe_card_id_card_front);
        backPhotoView = (PhotoShown) findViewById(R.id.safe_card_id_card_back);
        faceRecognitionView = (PhotoShown) findViewById(R.id.safe_card_face_recognition);
        commitButton = (TextView) findViewById(R.id.safe_card_commit_btn);

        // Positions 4 and 5 are the same codes that handleImageResult and showPhoto use for the
        // front and back.
        frontPhotoView.setEditListener(v -> openCameraForType(4));
        backPhotoView.setEditListener(v -> openCameraForType(5));
        ((TitleBar) findViewById(R.id.safe_card_data_upload_titlebar)).setLeftImgClickListener(v -> handleBack());

        ((BankCard) findViewById(R.id.new_bankcard)).setBankInfo(newBankInfo);
        ((BankCard) findViewById(R.id.old_bankcard)).setBankInfo(oldBankInfo);
    }

    /**
     * Re-derives both photo views and the face view from fields alone, so it works the same after
     * a fresh launch and after a restore.
     */
    private void refreshPhotos() {
        if (idCardFrontImage == null || !idCardFrontImage.hasData()) {
            showPhoto(4, 16, null);
        } else {
            showPhoto(4, 17, idCardFrontImage.compressFile);
        }
        if (idCardBackImage == null || !idCardBackImage.hasData()) {
            showPhoto(5, 16, null);
        } else {
            showPhoto(5, 17, idCardBackImage.compressFile);
        }
        updateFaceRecognitionState(faceRecognitionState);
    }

    // taketype: 4 = front, 5 = back; status: 16 = not taken, 17 = taken
    private void showPhoto(int taketype, int status, File file) {
        switch (status) {
            case 16:
                if (taketype == 4) {
                    frontPhotoView.setIcon(R.drawable.safe_card_camera);
                    frontPhotoView.setText("点击拍摄身份证", 0xFF5D667A, "正面", 0xFFFA6146);
                } else if (taketype == 5) {
                    backPhotoView.setIcon(R.drawable.safe_card_camera);
                    backPhotoView.setText("点击拍摄身份证", 0xFF5D667A, "反面", 0xFFFA6146);
                }
                break;
            case 17:
                // A taken status with a null file leaves the view as it was.
                if (file != null) {
                    if (taketype == 4) {
                        frontPhotoView.showPhoto(1, file);
                    } else if (taketype == 5) {
                        backPhotoView.showPhoto(1, file);
                    }
                }
                break;
        }
    }

    // state: 0 = not done, 1 = passed, 2 = failed
    private void updateFaceRecognitionState(int state) {
        // The state is stored before the switch because updateCommitButton reads it through
        // canCommit.
        faceRecognitionState = state;
        switch (state) {
            case 0:
                faceRecognitionView.setIcon(R.drawable.safe_card_face_recognition);
                faceRecognitionView.setText("点击进行", 0xFF5D667A, "人脸识别", 0xFFFA6146);
                break;
            case 1:
                updateCommitButton();
                faceRecognitionView.setIcon(R.drawable.safe_card_succ);
                faceRecognitionView.setText("人脸识别通过", 0xFF293040);
                break;
            case 2:
                updateCommitButton();
                // A failed face check still allows submission; the button text changes because
                // that upload leads to the supplement page.
                commitButton.setText("提交补充材料");
                faceRecognitionView.setIcon(R.drawable.safe_card_error);
                faceRecognitionView.setText("人脸识别未通过", 0xFFFA6146);
                break;
        }
    }

    /**
     * This only ever sets the enabled background; nothing here switches it back.
     */
    private void updateCommitButton() {
        if (canCommit()) {
            commitButton.setBackgroundResource(R.drawable.safe_card_btn_bg);
        }
    }

    /**
     * Ignored while the camera is busy. If a front photo exists, tapping previews its original
     * file; otherwise it opens the example page with request code 16.
     */
    public void idCardFront(View v) {
        if (CameraStateUtils.isCameraBusy()) {
            return;
        }

        if (idCardFrontImage != null && idCardFrontImage.hasData()) {
            CardNumberFormatter.previewFile(this, idCardFrontImage.originFile);
        } else {
            SafeCardDataUploadExampleActivity.start(this, true, 16);
        }
    }

    /**
     * Same as idCardFront, but for the back photo, with request code 17.
     */
    public void idCardBack(View v) {
        if (CameraStateUtils.isCameraBusy()) {
            return;
        }

        if (idCardBackImage != null && idCardBackImage.hasData()) {
            CardNumberFormatter.previewFile(this, idCardBackImage.originFile);
        } else {
            SafeCardDataUploadExampleActivity.start(this, false, 17);
        }
    }

    public void faceRecognition(View v) {
        if (CameraStateUtils.isCameraBusy()) {
            return;
        }

        // Face recognition only starts from state 0, so a passed or failed result cannot be
        // retried from this screen.
        if (faceRecognitionState != 0) {
            return;
        }

        if (!canStartFaceRecognition()) {
            showToast("请先上传身份证正反面");
            return;
        }
        // When state is 2, codes -305 and -204 reset it to 0 without counting. -302 keeps 2 at
        // once and shows an alert. Any other code is counted: failures 1 and 2 show msg and reset
        // to 0, and failure 3 shows the repeated-failure alert and keeps 2.
        faceRecognition((state, errcode, msg, authsid, credentialKey) -> {
            if (state == 2) {
                switch (errcode) {
                    case -305:
                    case -204:
                        state = 0;
                        break;
                    case -302:
                        showAlert("人脸识别失败，为确保你的资金安全，你需通过补充个人材料，继续完成更换");
                        break;
                    default:
                        failedFaceRecognitionTimes++;
                        if (failedFaceRecognitionTimes >= 3) {
                            showAlert("连续多次人脸识别失败，为确保你的资金安全，你需通过补充个人材料，继续完成更换");
                            state = 2;
                        } else {
                            showAlert(msg);
                            state = 0;
                        }
                        break;
                }
            }
            // Credentials are stored for every outcome, with nulls passed through nullToEmpty, so
            // the pair is non-null after any callback.
            faceRecognitionCredentials = new Pair<String, String>(nullToEmpty(credentialKey), nullToEmpty(authsid));
            updateFaceRecognitionState(state);
        });
    }

    @Override
    protected void handleBack() {
        finish();
    }

    /**
     * Either face outcome, 1 or 2, allows a commit; only 0 blocks it.
     */
    private boolean canCommit() {
        return idCardFrontImage != null && idCardFrontImage.hasData()
                && idCardBackImage != null && idCardBackImage.hasData()
                && faceRecognitionState != 0;
    }

    /**
     * The same photo checks as canCommit, but it requires that face recognition has not run yet.
     */
    private boolean canStartFaceRecognition() {
        return idCardFrontImage != null && idCardFrontImage.hasData()
                && idCardBackImage != null && idCardBackImage.hasData()
                && faceRecognitionState == 0;
    }

    public void commitData(View v) {
        if (CameraStateUtils.isCameraBusy()) {
            return;
        }

        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(getString(R.string.network_error));
            return;
        }

        // Guards run in order: camera busy, then network, then material, and only the network
        // failure gives feedback.
        if (!canCommit()) {
            return;
        }

        Analytics.trackEvent(this, "A_Safecard_Submission");

        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        // Only the encrypted files are sent, under two fixed part names.
        HashMap<String, File> files = new HashMap<>();
        files.put("photoCertificateFront", idCardFrontImage.encryptFile);
        files.put("photoCertificateBack", idCardBackImage.encryptFile);

        // A label recorded in the failure report.
        final String path = "安全卡资料上传页";
        ApiFactory.INSTANCE.getBaseApiService()
                .commitAuditMaterial(buildMultipartBody(files))
                .b(Schedulers.io())
                .a(MainThreadScheduler.get())
                .b(uploadSubscriber = new j() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        ResultException ex = e instanceof ResultException ? (ResultException) e : null;
                        // Errors that are not ResultException map to -1 and fall through to the
                        // default busy toast.
                        final int errCode = ex != null ? ex.getCode() : -1;
                        // Reporting errors are swallowed so that the handling by code below still
                        // runs.
                        try {
                            HashMap<String, String> extra = new HashMap<>(1);
                            extra.put("path", path);
                            extra.put("front size", idCardFrontImage.encryptFile.length() + "");
                            extra.put("back size", idCardBackImage.encryptFile.length() + "");
                            CrabInfo crabInfo = new CrabInfo.Builder(getClass().getName())
                                    .setCode(errCode)
                                    .setMessage("【安全卡】安全卡上传失败")
                                    .setType(CrabInfo.Type.SAFECARD_ERROR)
                                    .setExtras(extra)
                                    .build();
                            CrabReporter.report(crabInfo);
                        } catch (Exception ignore) {
                        }
                        switch (errCode) {
                            // Marks face recognition as failed, so a later successful commit goes
                            // to the supplement page.
                            case 56048:
                                updateFaceRecognitionState(2);
                                break;
                            case 56033:
                            case 56032:
                            case 50010:
                            case 56030:
                                // ex is non-null here, since a code other than -1 only comes from
                                // a ResultException.
                                showToast(ex.getMessage());
                                break;
                            case 56034:
                                showToast(ex.getMessage());
                                // The same toast as the cases above, but the user is also sent
                                // back to My Card.
                                navigateToMyCard();
                                break;
                            case 50000:
                                navigateToMainHome();
                                break;
                            default:
                                showToast("服务器繁忙，请稍候再试");
                                break;
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        loadingDialog.dismiss();
                        // The emitted item is cast to AuditMaterialData, whose id is passed to the
                        // next screen.
                        AuditMaterialData data = (AuditMaterialData) o;
                        ErrorLogger.log((Object) ("onNext:" + data.getId() + ", " + data.getRet()));
                        // canCommit required state 1 or 2 when the upload began; each branch
                        // finishes this page after starting the next one.
                        if (faceRecognitionState == 2) {
                            SafeCardDataSupplementActivity.start(SafeCardDataUploadActivity.this, data.getId());
                            finish();
                        } else if (faceRecognitionState == 1) {
                            SafeCardResultActivity.start(SafeCardDataUploadActivity.this, data.getId());
                            finish();
                        }
                    }
                });
    }

    @Override
    public Map<String, String> getFormFields() {
        // Each missing input shows error 48, navigates to My Card and returns this empty map
        // rather than null.
        HashMap<String, String> params = new HashMap<>();
        if (faceRecognitionState == 0) {
            showErrorCode(48);
            navigateToMyCard();
            return params;
        }
        if (newBankInfo == null || !newBankInfo.hasData()) {
            showErrorCode(48);
            navigateToMyCard();
            return params;
        }
        if (aesKey == null) {
            showErrorCode(48);
            navigateToMyCard();
            return params;
        }
        if (faceRecognitionCredentials == null) {
            showErrorCode(48);
            navigateToMyCard();
            return params;
        }
        // Encoded once and reused, so the sent parameter and the signed string carry the same
        // text.
        String keyStr = StringCodec.encode(aesKey);
        params.put("faceRecognition", faceRecognitionState + "");
        params.put("newBankId", newBankInfo.getId());
        params.put("newAccountNo", newBankInfo.getEncryptNumber());
        params.put("aesRandomKey", keyStr);
        params.put("credentialKey", faceRecognitionCredentials.first);
        params.put("authsid", faceRecognitionCredentials.second);
        // parameters sorted by name, with the signing key inserted at "key"
        String sign = new StringBuilder()
                .append("aesRandomKey").append("=").append(keyStr)
                .append("&")
                .append("authsid").append("=").append(faceRecognitionCredentials.second)
                .append("&")
                .append("credentialKey").append("=").append(faceRecognitionCredentials.first)
                .append("&")
                .append("faceRecognition").append("=").append(faceRecognitionState + "")
                .append("&")
                .append("key").append("=").append("YOUR_SIGN_KEY")
                .append("&")
                .append("newAccountNo").append("=").append(newBankInfo.getEncryptNumber())
                .append("&")
                .append("newBankId").append("=").append(newBankInfo.getId())
                .toString();
        // The joined string is passed through SignUtils.sign, and its result is sent as the sign
        // parameter.
        params.put("sign", SignUtils.sign(sign));
        return params;
    }

    @Override
    protected void handleImageResult(int position, SafeCardCameraUtils.SafeCardImageObject image) {
        showPhoto(position, 17, image.compressFile);
        aesKey = image.aesKey;
        if (position == 4) {
            idCardFrontImage = image;
            updateCommitButton();
        } else if (position == 5) {
            idCardBackImage = image;
            updateCommitButton();
        }
    }

    @Override
    public byte[] getImageData() {
        return aesKey;
    }

    @Override
    protected void onDestroy() {
        // Drops the upload subscription, if one was made, before the activity is torn down.
        if (uploadSubscriber != null) {
            uploadSubscriber.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Serializable snapshot of the upload progress. faceDecognitionState mirrors
     * faceRecognitionState, times mirrors failedFaceRecognitionTimes, and credentialKey with
     * authsid hold the credential pair.
     */
    private static class InstanceState implements Serializable {
        byte[] aesKey;
        UploadBankInfo newBankInfo;
        UploadBankInfo oldBankInfo;
        int faceDecognitionState = 0;
        SafeCardCameraUtils.SafeCardImageObject idCardFrontImageObject;
        SafeCardCameraUtils.SafeCardImageObject idCardBackImageObject;
        int times;
        String credentialKey;
        String authsid;
    }
}
