/*
 * Collects four photos for a safe-card supplement request (hand-held ID card, hand-held bank card,
 * new-card and old-card transaction slips) and uploads their encrypted files together. Each slot's
 * edit click calls openCamera with a slot index from 0 to 3, and the overriding onImageResult
 * stores the returned image object, redraws that slot's PhotoShown view and may restyle the commit
 * button. commitData proceeds only when all four images have data, then posts them as a multipart
 * body. getExtraParams supplies the supplement id, an RSA-encrypted AES key and an MD5 signature.
 * The id, key and image objects survive recreation through a serializable InstanceState.
 */
package com.sylara.finance.mycard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.ResultException;
import com.sylara.finance.app.model.safecard.SupplementMaterialData;
import com.sylara.finance.crab.CrabInfo;
import com.sylara.finance.mycard.util.CardFormatUtils;
import com.sylara.finance.mycard.util.SafeCardCameraUtils;
import com.sylara.finance.mycard.util.SafeCardCameraUtils.SafeCardImageObject;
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
public class SafeCardDataSupplementActivity extends SafeCardUploadBaseActivity {

    private PhotoShown idCardHandView;
    private PhotoShown bankCardHandView;
    private PhotoShown newTradingView;
    private PhotoShown oldTradingView;
    private TextView commitButton;
    private ScrollView supplementScrollView;

    /**
     * Starts empty so the isEmpty check in getExtraParams still catches a missing id; it is filled
     * from the "ID_KEY" extra or from restored state.
     */
    private String supplementId = "";
    /**
     * Overwritten by every image result, so it holds the key of the most recently captured image;
     * it stays null until the first capture unless saved state restores it.
     */
    private byte[] aesKey;
    /**
     * Kept so onDestroy can unsubscribe a pending upload and stop its callbacks reaching a
     * destroyed activity.
     */
    private Subscription commitSubscription;

    /**
     * Each slot stays null until captured; compressFile feeds the preview, originFile the
     * full-size viewer, and encryptFile the upload.
     */
    private SafeCardImageObject idCardHandImage;
    private SafeCardImageObject bankCardHandImage;
    private SafeCardImageObject newTradingImage;
    private SafeCardImageObject oldTradingImage;

    /**
     * The id must be non-empty; otherwise onCreate shows error code 48 and never binds the views.
     */
    public static void start(@NonNull Context context, @NonNull String supplementId) {
        Intent intent = new Intent(context, SafeCardDataSupplementActivity.class);
        intent.putExtra("ID_KEY", supplementId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_card_data_supplement);

        // On recreation the saved InstanceState replaces the intent as the source of id, key and
        // images, so photos taken earlier are redrawn without retaking them.
        if (savedInstanceState != null) {
            InstanceState state = (InstanceState) savedInstanceState.getSerializable("SUPPLEMENT_INSTANCE_STATE_KEY");
            idCardHandImage = state.idCardHandImageObject;
            bankCardHandImage = state.bankCardHandImageObject;
            newTradingImage = state.newTradingImageObject;
            oldTradingImage = state.oldTradingImageObject;
            supplementId = state.id;
            aesKey = state.aesKey;
        } else if (!readIdFromIntent()) {
            XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
            return;
        }

        bindViews();
        refreshImageViews();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Packs all four image objects with the id and key into one object under the same key that
        // onCreate reads back.
        InstanceState state = new InstanceState();
        state.idCardHandImageObject = idCardHandImage;
        state.bankCardHandImageObject = bankCardHandImage;
        state.newTradingImageObject = newTradingImage;
        state.oldTradingImageObject = oldTradingImage;

        state.aesKey = aesKey;
        state.id = supplementId;
        outState.putSerializable("SUPPLEMENT_INSTANCE_STATE_KEY", state);
    }

    /**
     * Serializable so putSerializable can store it; its fields mirror the activity's image, key
     * and id fields one to one.
     */
    private static class InstanceState implements Serializable {
        SafeCardImageObject idCardHandImageObject;
        SafeCardImageObject bankCardHandImageObject;
        SafeCardImageObject newTradingImageObject;
        SafeCardImageObject oldTradingImageObject;

        byte[] aesKey;
        String id;
    }

    /**
     * Returns true only when the intent carries a non-empty "ID_KEY" extra; with no intent or an
     * empty id it shows error code 48 and returns false, and supplementId may then be null.
     */
    private boolean readIdFromIntent() {
        if (getIntent() != null) {
            supplementId = getIntent().getStringExtra("ID_KEY");
            if (!TextUtils.isEmpty(supplementId)) {
                return true;
            }
        }

        showErrorCode(48);
        return false;
    }

    private void bindViews() {
        idCardHandView = (PhotoShown) findViewById(R.id.safe_card_id_card_hand);
        bankCardHandView = (PhotoShown) findViewById(R.id.safe_card_bank_card_hand);
        newTradingView = (PhotoShown) findViewById(R.id.safe_card_new_trading);
        oldTradingView = (PhotoShown) findViewById(R.id.safe_card_old_trading);
        commitButton = (TextView) findViewById(R.id.safe_card_commit_btn);
        supplementScrollView = (ScrollView) findViewById(R.id.safe_card_supplement_root);

        // Slot numbering is 0 for the ID card, 1 for the bank card, 2 for the new slip and 3 for
        // the old slip; onImageResult assigns images by the same numbers, so the two must stay
        // aligned.
        idCardHandView.setOnEditClickListener(this::onIdCardClick);
        bankCardHandView.setOnEditClickListener(this::onBankCardClick);
        newTradingView.setOnEditClickListener(this::onNewTradingClick);
        oldTradingView.setOnEditClickListener(this::onOldTradingClick);

        TitleBar titleBar = (TitleBar) findViewById(R.id.safe_card_data_supplement_titlebar);
        titleBar.setLeftImgClickListener(this::onBackClick);
    }

    private void onIdCardClick(View view) {
        openCamera(0);
    }

    private void onBankCardClick(View view) {
        openCamera(1);
    }

    private void onNewTradingClick(View view) {
        openCamera(2);
    }

    private void onOldTradingClick(View view) {
        openCamera(3);
    }

    private void onBackClick(View view) {
        onBackAction();
    }

    /**
     * Draws each slot as captured (33) when its object exists and has data, otherwise as empty
     * (32); it runs once from onCreate so restored photos reappear.
     */
    private void refreshImageViews() {
        if (idCardHandImage != null && idCardHandImage.hasData()) {
            updateIdCardView(33, idCardHandImage.compressFile);
        } else {
            updateIdCardView(32, (File) null);
        }

        if (bankCardHandImage != null && bankCardHandImage.hasData()) {
            updateBankCardView(33, bankCardHandImage.compressFile);
        } else {
            updateBankCardView(32, null);
        }

        if (newTradingImage != null && newTradingImage.hasData()) {
            updateTradingView(false, 33, newTradingImage.compressFile);
        } else {
            updateTradingView(false, 32, null);
        }

        if (oldTradingImage != null && oldTradingImage.hasData()) {
            updateTradingView(true, 33, oldTradingImage.compressFile);

        } else {
            updateTradingView(true, 32, null);
        }
    }

    // imgStatus：32 未拍摄，33 已拍摄
    private void updateIdCardView(int imgStatus, File imageFile) {
        // Any status other than 32 or 33 leaves the view unchanged.
        if (imgStatus == 32) {
            idCardHandView.setIcon(R.drawable.safe_card_camera);
            idCardHandView.setText("点击拍摄", 0xFF5D667A, "手持身份证", 0xFFFA6146);
        } else if (imgStatus == 33) {
            idCardHandView.showPhoto(2, imageFile);
        }
    }

    private void updateBankCardView(int imgStatus, File imageFile) {
        if (imgStatus == 32) {
            bankCardHandView.setIcon(R.drawable.safe_card_camera);
            bankCardHandView.setText("点击拍摄", 0xFF5D667A, "手持银行卡", 0xFFFA6146);
        } else if (imgStatus == 33) {
            bankCardHandView.showPhoto(2, imageFile);
        }
    }

    /**
     * isOld picks the old or new slip view; both empty states use the same camera icon and differ
     * only in the label text.
     */
    private void updateTradingView(boolean isOld, int imgStatus, File imageFile) {
        PhotoShown cardView = isOld ? oldTradingView : newTradingView;
        switch (imgStatus) {
            case 32:
                if (isOld) {
                    cardView.setIcon(R.drawable.safe_card_camera);
                    cardView.setText("点击拍摄", 0xFF5D667A, "旧卡流水单", 0xFFFA6146);
                } else {
                    cardView.setIcon(R.drawable.safe_card_camera);
                    cardView.setText("点击拍摄", 0xFF5D667A, "新卡流水单", 0xFFFA6146);
                }

                break;
            case 33:
                cardView.showPhoto(3, imageFile);
                break;
        }
    }

    //region ⦁ 查看按钮 ⦁

    /**
     * 查看-手持身份证
     */
    public void idCardHand(View view) {
        // When Throttle reports a rate limit the tap is dropped.
        if (Throttle.isRateLimited()) {
            return;
        }

        // A captured image opens its full-size originFile; otherwise the example screen opens. The
        // four viewers pair type 0 to 3 with request codes 18 to 21.
        if (idCardHandImage != null && idCardHandImage.hasData()) {
            CardFormatUtils.openImage(this, idCardHandImage.originFile);
        } else {
            SafeCardDataSupplementExampleActivity.start(this, 0, 18);
        }
    }

    /**
     * 查看-手持银行卡
     */
    public void bankCardHand(View view) {
        if (Throttle.isRateLimited()) {
            return;
        }

        if (bankCardHandImage != null && bankCardHandImage.hasData()) {
            CardFormatUtils.openImage(this, bankCardHandImage.originFile);
        } else {
            SafeCardDataSupplementExampleActivity.start(this, 1, 19);
        }
    }

    /**
     * 查看-新卡流水单
     */
    public void newTrading(View view) {
        if (Throttle.isRateLimited()) {
            return;
        }

        if (newTradingImage != null && newTradingImage.hasData()) {
            CardFormatUtils.openImage(this, newTradingImage.originFile);
        } else {
            SafeCardDataSupplementExampleActivity.start(this, 2, 20);
        }
    }

    /**
     * 查看-旧卡流水单
     */
    public void oldTrading(View view) {
        if (Throttle.isRateLimited()) {
            return;
        }

        if (oldTradingImage != null && oldTradingImage.hasData()) {
            CardFormatUtils.openImage(this, oldTradingImage.originFile);
        } else {
            SafeCardDataSupplementExampleActivity.start(this, 3, 21);
        }
    }

    /**
     * 更新确定按钮
     */
    private void updateCommitButton() {
        // Switches to the active background only once all four images are ready and never switches
        // back; commitData checks readiness itself instead of relying on the button style.
        if (allImagesReady()) {
            commitButton.setBackgroundResource(R.drawable.safe_card_btn_bg);
        }
    }

    @Override
    protected void onBackAction() {
        goToMyCard();
    }

    //endregion

    //region ⦁ 数据提交 ⦁

    /**
     * 所有图片是准备好了
     */
    private boolean allImagesReady() {
        // Each slot needs a non-null object whose hasData is true; short-circuit evaluation means
        // hasData is never called on a null slot.
        return idCardHandImage != null && idCardHandImage.hasData()
                && bankCardHandImage != null && bankCardHandImage.hasData()
                && newTradingImage != null && newTradingImage.hasData()
                && oldTradingImage != null && oldTradingImage.hasData();
    }

    /**
     * 身份证和银行卡是准备好了
     */
    private boolean idAndBankImagesReady() {
        // Checked after either hand-held photo arrives, so the page scrolls to its bottom once
        // both of them exist.
        return idCardHandImage != null && idCardHandImage.hasData()
                && bankCardHandImage != null && bankCardHandImage.hasData();
    }

    /**
     * 数据提交
     */
    public void commitData(View view) {
        if (Throttle.isRateLimited()) {
            return;
        }

        // The network and completeness checks run before the dialog is shown, so a rejected submit
        // leaves no dialog open. Offline shows a toast; an incomplete set returns silently.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(getString(R.string.network_error));
            return;
        }

        if (!allImagesReady()) {
            return;
        }

        StatTracker.trackEvent(this, "A_Safecard_ExSubmission");
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        // Each form field name maps to one slot's encrypted file; the four keys are distinct, so
        // no file replaces another.
        HashMap<String, File> fileHashMap = new HashMap<>();
        fileHashMap.put("photoCertificateHand", idCardHandImage.encryptFile);
        fileHashMap.put("photoBankcardHand", bankCardHandImage.encryptFile);
        fileHashMap.put("photoNewCardBankLog", newTradingImage.encryptFile);
        fileHashMap.put("photoCurrentCardBankLog", oldTradingImage.encryptFile);

        // The request runs on the io scheduler and its callbacks on the main thread, so the dialog
        // and toasts can be touched directly inside them.
        commitSubscription = ApiFactory.INSTANCE.getBaseApiService().commitSupplementMaterial(buildMultipartBody(fileHashMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        SupplementMaterialData rsp = (SupplementMaterialData) o;
                        handleSupplementResult(rsp);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The dialog is dismissed before any check, so it closes for every error
                        // type. Only a ResultException gets a report and a message; other errors
                        // end silently.
                        loadingDialog.dismiss();
                        if (throwable instanceof ResultException) {
                            ResultException resultException = (ResultException) throwable;
                            if (resultException == null) {
                                return;
                            }

                            int errorCode = resultException.getCode();

                            // 安全卡上传失败上报
                            try {
                                HashMap<String, String> extras = new HashMap<>(1);
                                extras.put("path", "安全卡补充材料上传页");

                                extras.put("hand cert size", "" + idCardHandImage.encryptFile.length());
                                extras.put("hand bank size", "" + bankCardHandImage.encryptFile.length());
                                extras.put("newbank trade size", "" + newTradingImage.encryptFile.length());
                                extras.put("oldbank trade size", "" + oldTradingImage.encryptFile.length());

                                CrabInfo info = new CrabInfo.Builder(getClass().getName())
                                        .setCode(errorCode)
                                        .setMessage("【安全卡】安全卡上传失败")
                                        .setType(CrabInfo.Type.SAFECARD_ERROR)
                                        .setExtras(extras)
                                        .build();
                                CrashReporter.report(info);

                            } catch (Exception ignored) {
                            }

                            // Code 50000 sends the user to the card page; the four listed codes
                            // show the server's own message; any other code shows a generic busy
                            // toast.
                            switch (errorCode) {
                                case 50000:
                                    goToMyCard();
                                    break;
                                case 50010:
                                case 56005:
                                case 56035:
                                case 56036:
                                    showToast(resultException.getMessage());

                                    break;
                                default:
                                    showToast("人气太旺，稍后再试");
                            }
                        }
                    }

                    // On success it dismisses the dialog, opens the result screen with the same
                    // supplement id, and finishes so back does not return to the filled form.
                    public void handleSupplementResult(SupplementMaterialData rsp) {
                        loadingDialog.dismiss();
                        AppLog.debug("onNext:" + rsp.getRet() + ", " + rsp.getRet());
                        SafeCardResultActivity.start(SafeCardDataSupplementActivity.this, supplementId);
                        finish();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

    }

    @Override
    public Map<String, String> getExtraParams() {
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(supplementId)) {
            showErrorCode(48);
            goToMyCard();
            return params;
        }
        if (aesKey == null) {
            showErrorCode(48);
            goToMyCard();
            return params;
        }

        params.put("id", supplementId);
        String aesRandomKey = RsaUtils.encryptWithPublicKey(aesKey);
        params.put("aesRandomKey", aesRandomKey);
        // The signed string joins the fields in a fixed order: aesRandomKey, id, then the fixed
        // key. For example, id "7" and encrypted key "K" give "aesRandomKey=K&id=7&key=" followed
        // by that constant, so any reordering changes the hash.
        String sign = Md5Utils.md5String("aesRandomKey=" + aesRandomKey + "&id=" + supplementId + "&key=" + "my_safe_CARD#_replace_%secret_*key");
        params.put("sign", sign);
        return params;
    }

    //endregion
    @Override
    protected void onImageResult(int imageType, SafeCardImageObject imageObject) {
        // Whichever slot the image belongs to, its key replaces aesKey, so getImageBytes and
        // getExtraParams always use the latest image's key.
        aesKey = imageObject.aesKey;

        switch (imageType) {
            case 0:
                idCardHandImage = imageObject;
                updateIdCardView(33, imageObject.compressFile);
                updateCommitButton();
                // Only the two hand-held photos trigger the scroll, and only once both are
                // present; slip results just redraw and restyle the button.
                if (idAndBankImagesReady()) {
                    supplementScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
                break;
            case 1:
                bankCardHandImage = imageObject;
                updateBankCardView(33, imageObject.compressFile);
                updateCommitButton();
                if (idAndBankImagesReady()) {
                    supplementScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
                break;
            case 2:
                newTradingImage = imageObject;
                updateTradingView(false, 33, imageObject.compressFile);
                updateCommitButton();
                break;
            case 3:
                oldTradingImage = imageObject;
                updateTradingView(true, 33, imageObject.compressFile);
                updateCommitButton();
                break;
        }
    }

    @Override
    public byte[] getImageBytes() {
        // Returns the current aesKey, which is null before the first capture unless restored.
        return aesKey;
    }

    @Override
    protected void onDestroy() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onDestroy");
        // Unsubscribing drops the callbacks of an in-flight upload; clearSourceCache then clears
        // the camera source cache for this context before the base teardown runs.
        if (commitSubscription != null) {
            commitSubscription.unsubscribe();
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
}
