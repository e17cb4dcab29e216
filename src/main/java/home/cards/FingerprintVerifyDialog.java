/*
 * Dialog that runs one fingerprint authentication and reports the result through VerifyCallback.
 * showVerify and showMessage set the prompt text, call startListening, then show the dialog.
 * startListening creates a fresh CancellationSignal and passes it to
 * FingerprintHelper.authenticate. Success calls onVerified and closes the dialog. A non-matching
 * finger only updates the text so the user can retry. An error closes the dialog, and only error
 * code 7 also calls onFailed. The Cancel button or a dialog cancel stops authentication through
 * stopListening.
 */
package home.cards;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;

/**
 * 指纹验证
 */
public class FingerprintVerifyDialog extends FingerprintBaseDialog {

    private CancellationSignal cancelSignal;
    private VerifyCallback callback;
    private TextView messageView;

    public FingerprintVerifyDialog(@NonNull Context context) {
        super(context);
        // The content is set in the constructor so messageView exists before showVerify or
        // showMessage runs.
        setContentView(R.layout.dialog_fingerprint_verify);
        messageView = findViewById(R.id.tv_message);
        findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClicked);
    }

    private void onCancelClicked(View v) {
        stopListening();
        dismiss();
    }

    /**
     * Set this before showing. With a null callback, results only close the dialog.
     */
    public void setCallback(VerifyCallback callback) {
        this.callback = callback;
    }

    /**
     * 显示验证框
     *
     * @param enableResultOnSuccess true 提示验证以开启指纹解锁，false 提示验证以关闭
     */
    public void showVerify(boolean enableResultOnSuccess) {
        messageView.setText(enableResultOnSuccess ? "请验证指纹以开启指纹解锁" : "请验证指纹以关闭指纹解锁");
        startListening();
        show();
    }

    public void showMessage(String message) {
        messageView.setText(message);
        // Each call starts a new attempt and replaces cancelSignal, so stopListening cancels only
        // the latest signal.
        startListening();
        show();
    }

    private void startListening() {
        cancelSignal = new CancellationSignal();
        FingerprintManagerCompat.AuthenticationCallback authenticationCallback =
                new FingerprintManagerCompat.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        // Only error code 7 reports onFailed. Every other error just closes the
                        // dialog.
                        if (errMsgId == 7 && callback != null) {
                            callback.onFailed();
                        }
                        dismiss();
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                        if (callback != null) {
                            callback.onVerified();
                        }
                        dismiss();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // Authentication keeps running after a non-match, so the dialog stays open
                        // for another try.
                        messageView.setText("指纹验证失败，请重试");
                    }
                };

        // Android 6.0 及以上才验证
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                FingerprintHelper.authenticate(getContext(), cancelSignal, authenticationCallback);
            } catch (Exception ex) {
                // If authentication cannot start, the dialog closes, the exception is logged, and
                // no callback fires.
                dismiss();
                AppLog.logException(ex);
            }
        } else {
            // Below API 23 the dialog closes at once and no callback fires.
            dismiss();
        }
        // A back press or other cancel stops the sensor. The Cancel button calls stopListening
        // itself, because dismiss alone does not run the cancel listener.
        setOnCancelListener(this::onCancelled);
    }

    private void onCancelled(DialogInterface dialog) {
        stopListening();
    }

    private void stopListening() {
        if (cancelSignal != null) {
            try {
                // This skips a second cancel when both the button and the cancel listener run. Any
                // exception is logged.
                if (!cancelSignal.isCanceled()) {
                    cancelSignal.cancel();
                }
            } catch (Exception ex) {
                AppLog.logException(ex);
            }
        }
    }

    @Override
    public void show() {
        // 已显示时不重复显示
        if (!isShowing()) super.show();
    }

    /**
     * Results arrive from the authentication callback. onFailed is called only after error 7.
     */
    public interface VerifyCallback {

        void onVerified();

        void onFailed();
    }
}
