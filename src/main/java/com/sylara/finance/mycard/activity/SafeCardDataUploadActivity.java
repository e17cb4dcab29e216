/*
 * Collects what is needed to switch a bound bank card and submits it in one upload: photos of both
 * sides of an ID card and a face-recognition outcome. The new card comes from the launching
 * intent, and the old card is read from the static SafeCardFragment.cardInfo. Photo results arrive
 * through onImageResult and face results through onFaceResult; both update the image objects,
 * faceState and the commit button. commitData sends only once both images exist and faceState is
 * non-zero, and getExtraParams builds the signed form fields from faceState, the new card, aesKey
 * and authPair. All of this state is saved into InstanceState and read back in onCreate.
 */
package com.sylara.finance.mycard.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.ResultException;
import com.sylara.finance.app.model.mycard.CardInfoModel;
import com.sylara.finance.app.model.safecard.AuditMaterialData;
import com.sylara.finance.crab.CrabInfo;
import com.sylara.finance.mycard.fragment.SafeCardFragment;
import com.sylara.finance.mycard.model.BankInfo;
import com.sylara.finance.mycard.model.UploadBankInfo;
import com.sylara.finance.mycard.util.CardFormatUtils;
import com.sylara.finance.mycard.util.ImagePathUtils;
import com.sylara.finance.mycard.util.SafeCardCameraUtils;
import com.sylara.finance.mycard.view.BankCard;
import com.sylara.finance.mycard.view.LoadingDialog;
import com.sylara.finance.mycard.view.PhotoShown;
import com.sylara.finance.pandora.utils.net.NetworkUtil;
import com.sylara.finance.widget.titlebar.TitleBar;

import home.cards.AppLog;
import home.cards.CrashReporter;
import home.cards.Md5Utils;
import home.cards.RsaUtils;
import home.cards.StatTracker;
import home.cards.Throttle;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Instrumented
public class SafeCardDataUploadActivity extends SafeCardUploadBaseActivity {

    /**
     * Puts the new card under BANK_INFO_KEY, the same key checkIntentData reads back on a fresh
     * launch.
     */
    public static void start(@NonNull Context context, @NonNull BankInfo bankInfo) {
        Intent intent = new Intent(context, SafeCardDataUploadActivity.class);
        intent.putExtra("BANK_INFO_KEY", bankInfo);
        context.startActivity(intent);
    }

    /**
     * Bundle key for the single serializable InstanceState that onSaveInstanceState writes and
     * onCreate reads back.
     */
    private static final String INSTANCE_STATE_KEY = "UPLOAD_INSTANCE_STATE_KEY";

    /**
     * newBankInfo is the card being switched to, taken from the intent; oldBankInfo is the current
     * card, built from SafeCardFragment.cardInfo.
     */
    private UploadBankInfo newBankInfo;
    private UploadBankInfo oldBankInfo;
    private PhotoShown idCardFrontView;
    private PhotoShown idCardBackView;
    private PhotoShown faceRecognitionView;
    private TextView commitButton;

    private SafeCardCameraUtils.SafeCardImageObject idCardFrontImage;
    private SafeCardCameraUtils.SafeCardImageObject idCardBackImage;
    /**
     * Gates both commit readiness and the screen that a successful upload opens; updateFaceState
     * is where it is written.
     */
    private int faceState = 0;
    /**
     * Key from the most recent photo result; onImageResult overwrites it, so after shooting the
     * front and then the back it holds the back image's key.
     */
    private byte[] aesKey;
    /**
     * first is sent as credentialKey and second as authsid, and both are also part of the
     * signature.
     */
    private Pair<String, String> authPair;
    /**
     * Counts generic face failures; the third one moves faceState to 2. It is saved across
     * recreation as InstanceState.times.
     */
    private int failTimes = 0;
    /**
     * Counts -302 face failures; the second one moves faceState to 2. It is not part of
     * InstanceState, so it starts again from zero after recreation.
     */
    private int faceFailTimes = 0;
    /**
     * Kept so that onDestroy can cancel an upload that is still in flight.
     */
    private Subscription uploadSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        AppLog.debug("onCreate:" + savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_safe_card_data_upload);
        failTimes = 0;
        if (savedInstanceState != null) {
            // The cast assumes that only onSaveInstanceState writes under this key.
            InstanceState instanceState = (InstanceState) savedInstanceState.getSerializable(INSTANCE_STATE_KEY);
            newBankInfo = instanceState.newBankInfo;
            oldBankInfo = instanceState.oldBankInfo;
            idCardFrontImage = instanceState.idCardFrontImageObject;
            idCardBackImage = instanceState.idCardBackImageObject;
            faceState = instanceState.faceDecognitionState;
            aesKey = instanceState.aesKey;
            failTimes = instanceState.times;
            // authPair is rebuilt only when a credential key was saved; otherwise it stays null,
            // and getExtraParams then rejects the submission.
            if (instanceState.credentialKey != null) {
                authPair = new Pair<>(instanceState.credentialKey, instanceState.authsid);
            }
            // Rebuilds the shared static card model from the restored old card, so
            // SafeCardFragment.cardInfo again holds the card shown here; with a null oldBankInfo
            // the model stays empty.
            SafeCardFragment.cardInfo = new CardInfoModel();
            if (oldBankInfo != null) {
                SafeCardFragment.cardInfo.setBankCode(oldBankInfo.getId());
                SafeCardFragment.cardInfo.setBankName(oldBankInfo.getName());
                SafeCardFragment.cardInfo.setDisplayBankCardNo(oldBankInfo.getNumber());
                SafeCardFragment.cardInfo.setEncryptedBankCardNo(oldBankInfo.getEncryptNumber());
            }

        } else {
            // On a fresh launch, the intent card and the static card model must both hold data;
            // otherwise checkIntentData has already shown a toast and called goToMyCard, so the
            // views are never bound.
            if (!checkIntentData()) {
                XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
                return;
            }
        }
        // Views must be bound first because refreshImages writes into them.
        bindViews();
        refreshImages();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLog.debug("onSaveInstanceState:" + outState);
        InstanceState instanceState = new InstanceState();
        instanceState.newBankInfo = newBankInfo;
        instanceState.oldBankInfo = oldBankInfo;
        instanceState.aesKey = aesKey;
        instanceState.faceDecognitionState = faceState;
        instanceState.idCardFrontImageObject = idCardFrontImage;
        instanceState.idCardBackImageObject = idCardBackImage;
        instanceState.times = failTimes;
        if (authPair != null) {
            instanceState.credentialKey = authPair.first;
            instanceState.authsid = authPair.second;
        }
        outState.putSerializable(INSTANCE_STATE_KEY, instanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        AppLog.debug("onRestoreInstanceState:" + savedInstanceState);
    }

    /**
     * Returns true only when the intent's card and SafeCardFragment.cardInfo both report data, and
     * it fills newBankInfo and oldBankInfo on that path; each failing branch shows the same toast
     * and calls goToMyCard.
     */
    private boolean checkIntentData() {
        if (getIntent() != null) {
            newBankInfo = (UploadBankInfo) getIntent().getSerializableExtra("BANK_INFO_KEY");
            if (newBankInfo == null || !newBankInfo.hasData()) {
                showToast("\u6570\u636e\u5f02\u5e38");
                goToMyCard();
                return false;
            }

            CardInfoModel cardInfoModel = SafeCardFragment.cardInfo;
            if (cardInfoModel == null || !cardInfoModel.hasData()) {
                showToast("\u6570\u636e\u5f02\u5e38");
                goToMyCard();
                return false;
            }
            // The old card's image path is derived from its bank code, and its encrypted number is
            // carried along with the display number.
            String imagePath = ImagePathUtils.getTertiaryImagePath(cardInfoModel.getBankCode());
            oldBankInfo = new UploadBankInfo(imagePath, cardInfoModel.getBankName(), cardInfoModel.getDisplayBankCardNo(),
                    cardInfoModel.getBankCode(), cardInfoModel.getEncryptedBankCardNo());
            return true;
        } else {
            showToast("\u6570\u636e\u5f02\u5e38");
            goToMyCard();
            return false;
        }
    }

    private void bindViews() {
        idCardFrontView = (PhotoShown) findViewById(R.id.safe_card_id_card_front);
        idCardBackView = (PhotoShown) findViewById(R.id.safe_card_id_card_back);
        faceRecognitionView = (PhotoShown) findViewById(R.id.safe_card_face_recognition);
        commitButton = (TextView) findViewById(R.id.safe_card_commit_btn);

        // Edit taps reopen the camera with the same card codes that updateCardView and
        // onImageResult use.
        idCardFrontView.setOnEditClickListener(this::onFrontCardClick);
        idCardBackView.setOnEditClickListener(this::onBackCardClick);
        TitleBar titlebar = (TitleBar) findViewById(R.id.safe_card_data_upload_titlebar);
        titlebar.setLeftImgClickListener(this::onTitleBarBackClick);

        BankCard newBankCard = (BankCard) findViewById(R.id.new_bankcard);
        newBankCard.setBankInfo(newBankInfo);
        BankCard oldBankCard = (BankCard) findViewById(R.id.old_bankcard);
        oldBankCard.setBankInfo(oldBankInfo);
    }

    private void onFrontCardClick(View view) {
        openCamera(4);
    }

    private void onBackCardClick(View view) {
        openCamera(5);
    }

    private void onTitleBarBackClick(View view) {
        onBackAction();
    }

    /**
     * Redraws both ID-card slots from the held image objects, falling back to the empty camera
     * prompt when an image is missing or has no data, then redraws the face panel with error 0;
     * after a restore this makes taken photos reappear.
     */
    private void refreshImages() {
        if (idCardFrontImage != null && idCardFrontImage.hasData()) {
            updateCardView(4, 17, idCardFrontImage.compressFile);
        } else {
            updateCardView(4, 16, null);
        }

        if (idCardBackImage != null && idCardBackImage.hasData()) {
            updateCardView(5, 17, idCardBackImage.compressFile);
        } else {
            updateCardView(5, 16, null);
        }

        updateFaceState(faceState, 0);
    }

    // card: 4 = front, 5 = back; cameraState: 16 = no photo yet, 17 = photo taken
    private void updateCardView(int card, int cameraState, File imageFile) {
        // Unknown card values or states are ignored, and state 17 with a null file leaves the view
        // unchanged.
        switch (cameraState) {
            case 16:
                if (card == 4) {
                    idCardFrontView.setIcon(R.drawable.safe_card_camera);
                    idCardFrontView.setText("\u70b9\u51fb\u62cd\u6444\u8eab\u4efd\u8bc1", 0xFF5D667A, "\u6b63\u9762", 0xFFFA6146);
                } else if (card == 5) {
                    idCardBackView.setIcon(R.drawable.safe_card_camera);
                    idCardBackView.setText("\u70b9\u51fb\u62cd\u6444\u8eab\u4efd\u8bc1", 0xFF5D667A, "\u53cd\u9762", 0xFFFA6146);
                }
                break;
            case 17:
                if (imageFile != null) {
                    if (card == 4) {
                        idCardFrontView.showPhoto(1, imageFile);
                    } else if (card == 5) {
                        idCardBackView.showPhoto(1, imageFile);
                    }
                }
                break;
        }
    }

    // state: 0 = not recognized yet, 1 = passed, 2 = failed
    private void updateFaceState(int state, int error) {
        // Stored first because refreshCommitButton reads faceState through isUploadReady.
        faceState = state;
        switch (state) {
            case 0:
                // error is the -302 failure count passed from onFaceResult: 0 shows the plain
                // prompt and 1 shows the retry warning, while any other value leaves the panel as
                // it is.
                if (error == 0) {
                    faceRecognitionView.setIcon(R.drawable.safe_card_face_recognition);
                    faceRecognitionView.setText("\u70b9\u51fb\u8fdb\u884c", 0xFF5D667A, "\u4eba\u8138\u8bc6\u522b", 0xFFFA6146);
                } else if (error == 1) {
                    faceRecognitionView.setIcon(R.drawable.safe_card_error);
                    faceRecognitionView.setText("\u70b9\u51fb\u91cd\u65b0\u4eba\u8138\u8bc6\u522b\n\u60a8\u8fd8\u6709\u4e00\u6b21\u673a\u4f1a\uff0c\u8bf7\u4fdd\u8bc1\u73af\u5883\u5149\u7ebf\u5145\u8db3", 0xFFFA6146);
                }
                break;
            case 1:
                // faceState is already non-zero here, so the button turns active as long as both
                // images are present.
                refreshCommitButton();
                faceRecognitionView.setIcon(R.drawable.safe_card_succ);
                faceRecognitionView.setText("\u4eba\u8138\u8bc6\u522b\u901a\u8fc7", 0xFF293040);
                break;
            case 2:
                refreshCommitButton();
                // This label is set after refreshCommitButton; in this state a successful upload
                // opens the supplement screen (see onNext).
                commitButton.setText("\u63d0\u4ea4\u8865\u5145\u6750\u6599");
                faceRecognitionView.setIcon(R.drawable.safe_card_error);
                faceRecognitionView.setText("\u4eba\u8138\u8bc6\u522b\u672a\u901a\u8fc7\n\u4e0d\u63d0\u4ea4\u8865\u5145\u6750\u6599\u97007\u5929\u540e\u624d\u53ef\u91cd\u65b0\u7533\u8bf7\u66f4\u6362",
                        0xFFFA6146);
                break;
        }
    }

    /**
     * Only ever switches to the active background; nothing here switches it back.
     */
    private void refreshCommitButton() {
        if (isUploadReady()) {
            commitButton.setBackgroundResource(R.drawable.safe_card_btn_bg);
        }
    }

    /**
     * If a front photo exists, the tap opens the original full file; otherwise it shows the sample
     * screen with request code 16 (the back uses 17).
     */
    public void idCardFront(View view) {
        if (Throttle.isRateLimited()) {
            return;
        }
        if (idCardFrontImage != null && idCardFrontImage.hasData()) {
            CardFormatUtils.openImage(this, idCardFrontImage.originFile);
        } else {
            SafeCardDataUploadExampleActivity.start(this, true, 16);
        }
    }

    public void idCardBack(View view) {
        if (Throttle.isRateLimited()) {
            return;
        }
        if (idCardBackImage != null && idCardBackImage.hasData()) {
            CardFormatUtils.openImage(this, idCardBackImage.originFile);
        } else {
            SafeCardDataUploadExampleActivity.start(this, false, 17);
        }
    }

    /**
     * Starts recognition only while faceState is 0 and both photos exist, so after a pass or a
     * final failure further taps do nothing.
     */
    public void faceRecognition(View view) {
        if (Throttle.isRateLimited()) {
            return;
        }
        if (faceState != 0) {
            return;
        }
        if (!isFaceReady()) {
            showToast("\u8bf7\u5148\u4e0a\u4f20\u8eab\u4efd\u8bc1\u6b63\u53cd\u9762");
            return;
        }

        startFaceRecognition(this::onFaceResult);
    }

    /**
     * Maps one recognition result to a face state. Any result other than 2 is copied as the state,
     * so 1 marks a pass. For result 2, -204 and -305 keep state 0, -302 counts in faceFailTimes,
     * and every other code counts in failTimes. Example: three generic failures give failTimes 1,
     * 2, 3 with states 0, 0, 2; a first -302 gives faceFailTimes 1 and state 0, and error 1 then
     * shows the retry prompt.
     */
    private void onFaceResult(int result, int error, String msg, String extMsg, String extMsg2) {
        int state = 0;
        if (result == 2) {
            // -204 and -305 keep the state at "not recognized" without counting a failure
            switch (error) {
                case -204:
                case -305:
                    break;
                default:
                    failTimes++;
                    if (failTimes >= 3) {
                        showError("\u8fde\u7eed\u591a\u6b21\u4eba\u8138\u8bc6\u522b\u5931\u8d25\uff0c\u4e3a\u786e\u4fdd\u4f60\u7684\u8d44\u91d1\u5b89\u5168\uff0c\u4f60\u9700\u901a\u8fc7\u8865\u5145\u4e2a\u4eba\u6750\u6599\uff0c\u7ee7\u7eed\u5b8c\u6210\u66f4\u6362");
                        state = 2;
                    } else {
                        showError(msg);
                    }
                    break;
                case -302:
                    faceFailTimes++;
                    if (faceFailTimes >= 2) {
                        showError("\u4eba\u8138\u8bc6\u522b\u672a\u901a\u8fc7\uff0c\u4e3a\u786e\u4fdd\u60a8\u7684\u8d44\u91d1\u5b89\u5168\uff0c\u60a8\u9700\u901a\u8fc7\u8865\u5145\u4e2a\u4eba\u6750\u6599\uff0c\u7ee7\u7eed\u5b8c\u6210\u66f4\u6362");
                        state = 2;
                    } else {
                        showError("\u4eba\u8138\u8bc6\u522b\u672a\u901a\u8fc7\uff0c\u60a8\u8fd8\u67091\u6b21\u673a\u4f1a\uff0c\u8bf7\u5728\u5149\u7ebf\u5145\u8db3\u7684\u5730\u65b9\u518d\u6b21\u4eba\u8138\u8bc6\u522b");
                    }
                    break;
            }
        } else {
            state = result;
        }

        // authPair is replaced on every result, pass or fail; extMsg2 becomes credentialKey and
        // extMsg becomes authsid.
        this.authPair = new Pair<>(nonEmptyOrBlank(extMsg2), nonEmptyOrBlank(extMsg));
        updateFaceState(state, faceFailTimes);
    }

    @Override
    protected void onBackAction() {
        finish();
    }

    /**
     * Ready once both images have data and face recognition has an outcome, either a pass or a
     * final failure.
     */
    private boolean isUploadReady() {
        if (idCardFrontImage == null || !idCardFrontImage.hasData()) {
            return false;
        }
        if (idCardBackImage == null || !idCardBackImage.hasData()) {
            return false;
        }
        if (faceState == 0) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same image checks as isUploadReady but requires faceState 0, so the two methods are
     * never true together.
     */
    private boolean isFaceReady() {
        if (idCardFrontImage == null || !idCardFrontImage.hasData()) {
            return false;
        }
        if (idCardBackImage == null || !idCardBackImage.hasData()) {
            return false;
        }
        return faceState == 0;
    }

    /**
     * The guards run in order: throttle, network, then readiness. Only after that come the tracked
     * event and the loading dialog, which both onError and onNext dismiss.
     */
    public void commitData(View view) {
        if (Throttle.isRateLimited()) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(getString(R.string.network_error));
            return;
        }
        if (!isUploadReady()) {
            return;
        }
        StatTracker.trackEvent(this, "A_Safecard_Submission");
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        // Only the encrypted image files go into the upload, keyed by these field names.
        HashMap<String, File> paperMap = new HashMap<>();
        paperMap.put("photoCertificateFront", idCardFrontImage.encryptFile);
        paperMap.put("photoCertificateBack", idCardBackImage.encryptFile);
        // The request runs on the IO scheduler and the callbacks run on the main thread, so they
        // can touch the dialog and the views.
        uploadSubscription = ApiFactory.INSTANCE.getBaseApiService().commitAuditMaterial(buildMultipartBody(paperMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        // Errors that are not a ResultException get code -1 and fall to the
                        // default toast; the cases that read resultException can only be reached
                        // when it is non-null.
                        ResultException resultException = e instanceof ResultException ? (ResultException) e : null;
                        int code = resultException != null ? resultException.getCode() : -1;
                        // The report is wrapped so that a failure to build or send it cannot skip
                        // the code switch below.
                        try {
                            HashMap<String, String> extras = new HashMap<>(1);
                            extras.put("path", "\u5b89\u5168\u5361\u8d44\u6599\u4e0a\u4f20\u9875");
                            extras.put("front size", "" + idCardFrontImage.encryptFile.length());
                            extras.put("back size", "" + idCardBackImage.encryptFile.length());
                            // Here this is the anonymous subscriber, so the report carries that
                            // class's name.
                            CrabInfo crabInfo = new CrabInfo.Builder(this.getClass().getName())
                                    .setCode(code)
                                    .setMessage("\u3010\u5b89\u5168\u5361\u3011\u5b89\u5168\u5361\u4e0a\u4f20\u5931\u8d25")
                                    .setType(CrabInfo.Type.SAFECARD_ERROR)
                                    .setExtras(extras)
                                    .build();
                            CrashReporter.report(crabInfo);
                        } catch (Exception e1) {
                            //ignore
                        }
                        switch (code) {
                            case 50000:
                                goToMain();
                                break;
                            case 50010:
                                showToast(resultException.getMessage());
                                break;
                            case 56030:
                            case 56032:
                            case 56033:
                                showToast(resultException.getMessage());
                                break;
                            case 56034:
                                showToast(resultException.getMessage());
                                goToMyCard();
                                break;
                            case 56048:
                                // Marks face recognition as failed, which relabels the commit
                                // button, and the next successful submit opens the supplement
                                // screen.
                                updateFaceState(2, 2);
                                break;
                            default:
                                showToast("\u4eba\u6c14\u592a\u65fa\uff0c\u7a0d\u540e\u518d\u8bd5");
                                break;
                        }
                    }

                    @Override
                    public void onNext(Object t) {
                        loadingDialog.dismiss();
                        // Where the screen goes depends on faceState when the response arrives: 2
                        // opens the supplement screen and 1 opens the result screen, both with the
                        // audit id and both finishing this screen; any other value leaves the user
                        // here.
                        AuditMaterialData auditDataModel = (AuditMaterialData) t;
                        AppLog.debug("onNext:" + auditDataModel.getId() + ", " + auditDataModel.getRet());
                        if (faceState == 2) {
                            SafeCardDataSupplementActivity.start(SafeCardDataUploadActivity.this,
                                    auditDataModel.getId());
                            SafeCardDataUploadActivity.this.finish();
                        } else if (faceState == 1) {
                            SafeCardResultActivity.start(SafeCardDataUploadActivity.this,
                                    auditDataModel.getId());
                            SafeCardDataUploadActivity.this.finish();
                        }
                    }
                });
    }

    /**
     * Each missing prerequisite (face outcome, new card data, aesKey, authPair) shows error 48,
     * goes to the card list and returns an empty map.
     */
    @Override
    public Map<String, String> getExtraParams() {
        HashMap<String, String> params = new HashMap<>();
        if (faceState == 0) {
            showErrorCode(48);
            goToMyCard();
            return params;
        }
        if (newBankInfo == null || !newBankInfo.hasData()) {
            showErrorCode(48);
            goToMyCard();
            return params;
        }
        if (aesKey == null) {
            showErrorCode(48);
            goToMyCard();
            return params;
        }
        if (authPair == null) {
            showErrorCode(48);
            goToMyCard();
            return params;
        }
        // The AES key is encrypted with the RSA public key, and the same encrypted value goes into
        // both the params and the signature.
        final String aesRandomKey = RsaUtils.encryptWithPublicKey(aesKey);
        params.put("faceRecognition", faceState + "");
        params.put("newBankId", newBankInfo.getId());
        params.put("newAccountNo", newBankInfo.getEncryptNumber());
        params.put("aesRandomKey", aesRandomKey);
        params.put("credentialKey", authPair.first);
        params.put("authsid", authPair.second);
        // parameters in alphabetical order, signed together with the shared key
        String sign = "aesRandomKey=" + aesRandomKey
                + "&authsid=" + authPair.second
                + "&credentialKey=" + authPair.first
                + "&faceRecognition=" + faceState + ""
                + "&key=SAFE_CARD_SIGN_KEY_PLACEHOLDER"
                + "&newAccountNo=" + newBankInfo.getEncryptNumber()
                + "&newBankId=" + newBankInfo.getId();
        // sign is the MD5 of the joined string; each value must match the one put into params
        // above, for example faceState 1 appears as faceRecognition=1 in both.
        params.put("sign", Md5Utils.md5String(sign));
        return params;
    }

    @Override
    protected void onImageResult(int card, SafeCardCameraUtils.SafeCardImageObject cardImageObject) {
        // The view is updated before the object is stored, and aesKey takes the new image's key
        // whichever side was shot.
        updateCardView(card, 17, cardImageObject.compressFile);
        this.aesKey = cardImageObject.aesKey;
        // Card values other than 4 and 5 still replace aesKey but store no image.
        if (card == 4) {
            idCardFrontImage = cardImageObject;
            refreshCommitButton();
        } else if (card == 5) {
            idCardBackImage = cardImageObject;
            refreshCommitButton();
        }
    }

    @Override
    public byte[] getImageBytes() {
        // Returns the latest key that onImageResult stored, or null before any photo.
        return this.aesKey;
    }

    @Override
    protected void onDestroy() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onDestroy");
        // Unsubscribing keeps onNext and onError from running against a destroyed screen.
        if (uploadSubscription != null) {
            uploadSubscription.unsubscribe();
        }
        SafeCardCameraUtils.clearSourceCache(this);
        super.onDestroy();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onDestroy");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }

    /**
     * Serializable snapshot of this screen's state; every field must itself be serializable for
     * putSerializable to work. faceDecognitionState mirrors faceState, and times mirrors
     * failTimes.
     */
    private static class InstanceState implements Serializable {
        UploadBankInfo newBankInfo;
        UploadBankInfo oldBankInfo;
        SafeCardCameraUtils.SafeCardImageObject idCardFrontImageObject;
        SafeCardCameraUtils.SafeCardImageObject idCardBackImageObject;
        int faceDecognitionState = 0;
        byte[] aesKey;
        int times;
        String credentialKey;
        String authsid;
    }
}
