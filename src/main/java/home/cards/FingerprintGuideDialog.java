/*
 * Guide dialog that offers to turn on fingerprint unlock. Open checks for enrolled fingerprints.
 * If there are any, it runs FingerprintVerifyDialog, and on success it stores the enabled state
 * and clears two red-point flags. If there are none, it opens FingerprintSettingDialog. Showing
 * the dialog clears HOME_FIRST_FINGERPRINT_DIALOG, so the home guide appears only once.
 */
package home.cards;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.baidu.finance.R;

/**
 * 指纹解锁开启提示
 */
public class FingerprintGuideDialog extends BaseDialog {

    public FingerprintGuideDialog(@NonNull Context context) {
        super(context, R.style.common_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_fingerprint_guide);

        findViewById(R.id.tv_open).setOnClickListener(this::onConfirmClicked);
        findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClicked);
    }

    private void onConfirmClicked(View v) {
        // This dialog closes before the verify or setting dialog opens.
        dismiss();

        if (FingerprintHelper.hasEnrolledFingerprints(getContext())) {
            FingerprintVerifyDialog verifyDialog = new FingerprintVerifyDialog(getContext());
            verifyDialog.setCallback(new FingerprintVerifyDialog.VerifyCallback() {
                @Override
                public void onVerified() {
                    ToastUtils.show("指纹解锁开启成功");
                    // The enabled state is persisted only after a successful verification, never
                    // on failure.
                    FingerprintHelper.setFingerprintEnabled(true);
                    CommonConfig.getInstance().putBoolean("MINE_SETTING_FIRST_FINGERPRINT_REDPOINT", false);
                    CommonConfig.getInstance().putBoolean("SETTING_FIRST_FINGERPRINT_REDPOINT", false);
                }

                @Override
                public void onFailed() {
                    ToastUtils.show("指纹解锁开启失败，请稍后再试");
                }
            });

            // true selects the "verify to enable" prompt text.
            verifyDialog.showVerify(true);
        } else {
            FingerprintSettingDialog dialog = new FingerprintSettingDialog(getContext());
            dialog.show();
        }
    }

    private void onCancelClicked(View v) {
        dismiss();
        ToastUtils.show("您可在“我-设置”中开启");
    }

    @Override
    public void dismiss() {
        // Dismiss does nothing when the dialog is not showing. Any exception from the window is
        // logged rather than thrown.
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (Exception ex) {
                AppLog.logException(ex);
            }
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        // The guide is marked as seen only once it is actually shown. showHomeGuideIfNeeded and
        // FingerprintHomeModule both read this flag.
        CommonConfig.getInstance().putBoolean("HOME_FIRST_FINGERPRINT_DIALOG", false);
    }
}
