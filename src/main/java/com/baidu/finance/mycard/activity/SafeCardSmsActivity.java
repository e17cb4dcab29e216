/*
 * Runs the SMS verification step of the safe-card flow. It reads an SmsBankInfo from the launching
 * intent and finishes at once if none arrives. Otherwise it builds the bound layout, asks the
 * presenter for a code, shows the masked mobile number and starts a 60-second resend countdown.
 * Entering six digits in the code field enables submit, and a view animator flips between the
 * input page and a help page. The public methods let outside code read the entry and mobile and
 * drive the screen: messages, loading dialog, clearing input, stopping the countdown and moving on
 * to upload.
 */
package com.baidu.finance.mycard.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.WindowManager;

import com.baidu.finance.R;
import com.baidu.finance.base.PandoraFragmentActivity;
import com.baidu.finance.mycard.model.SmsBankInfo;
import com.baidu.finance.mycard.util.SlideAnimationFactory;
import com.baidu.finance.mycard.view.LoadingDialog;
import com.baidu.finance.pandora.factory.RequiresPresenter;
import com.baidu.finance.utils.PhoneDialer;
import com.baidu.finance.utils.str.RegexValidator;

import gpt.SafeCardSmsBinding;
import gpt.SafeCardSmsPresenter;

import java.util.Locale;

/**
 * 短信验证界面
 */
@RequiresPresenter(presenterClass = SafeCardSmsPresenter.class)
public class SafeCardSmsActivity extends PandoraFragmentActivity<SafeCardSmsPresenter> {
    /**
     * 启动短信验证界面
     */
    public static void launch(Activity activity, SmsBankInfo bankInfo) {
        Intent intent = new Intent(activity, SafeCardSmsActivity.class);
        // The value is read back in onCreate with getSerializableExtra and cast to SmsBankInfo
        // under the same key.
        intent.putExtra(KEY_DATA, bankInfo);
        activity.startActivity(intent);
    }

    private static final String KEY_DATA = "intent_mobile";

    /**
     * Used only to post the delayed focus request in showPreviousStep.
     */
    private Handler handler = new Handler();
    private CountDownTimer countDownTimer;

    private SafeCardSmsBinding binding;
    private SmsBankInfo bankInfo;

    private LoadingDialog loadingDialog;

    private SafeCardSmsPresenter presenter;

    public void showMessage(String message) {
        binding.setMessage(message);
    }

    /**
     * Does nothing without bank info; otherwise it opens the upload step and finishes this screen
     * so it is not left on the back stack.
     */
    public void goToUpload() {
        if (bankInfo != null) {
            SafeCardDataUploadActivity.launch(this, bankInfo);
            finish();
        }
    }

    /**
     * Empty override, so the system back key never closes this screen; leaving goes through
     * backButton or goToUpload.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        Intent intent = getIntent();
        if (intent != null) {
            bankInfo = (SmsBankInfo) intent.getSerializableExtra(KEY_DATA);
        }
        // Without bank info the activity finishes before the dialog, binding, presenter request
        // and timer are created; the null check on binding in hideSafeKeyboard covers this path.
        if (bankInfo == null) {
            finish();
        } else {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage("正在加载...");
            binding = DataBindingUtil.setContentView(this, R.layout.safe_card_sms);
            String message = bankInfo.getDisplayMobile();

            // Hides the safe keyboard before sliding forward to the help page.
            binding.helpButton.setOnClickListener(view -> {
                binding.viewAnimator.setInAnimation(SlideAnimationFactory.nextInAnimation(300));
                binding.viewAnimator.setOutAnimation(SlideAnimationFactory.nextOutAnimation(300));
                binding.safeKeyboard.hideKeyboard(binding.codeInput);
                binding.viewAnimator.showNext();
            });

            findViewById(R.id.safe_card_sms_call_phone).setOnClickListener(view -> {
                if ((bankInfo != null) && !TextUtils.isEmpty(bankInfo.getSafeCardTelNum())) {
                    PhoneDialer.call(view.getContext(), bankInfo.getSafeCardTelNum());
                }
            });

            findViewById(R.id.safe_card_sms_help_btn_ok).setOnClickListener(view -> showPreviousStep());
            findViewById(R.id.safe_card_sms_help_close).setOnClickListener(view -> showPreviousStep());
            binding.backButton.setOnClickListener(view -> finish());
            binding.codeInput.setShowInputMethod(false);

            binding.setPresenter(getPresenter());

            setupInput();
            presenter = this.getPresenter();
            // The code is requested before the number is laid out and before the countdown starts.
            presenter.requestSmsCode();

            // Stays true unless the message is empty or splitting it throws; false replaces all
            // three fields with a full mask.
            boolean matched = true;

            if (!TextUtils.isEmpty(message)) {
                try {
                    // When the validator accepts three digits, four asterisks and four digits, the
                    // text is split by index; for "123****4567", (0,3) gives "123", (4,7) gives
                    // "***" and (7,11) gives "4567", so the middle field shows three of the four
                    // asterisks.
                    RegexValidator vMobile = new RegexValidator("\\d\\d\\d\\*\\*\\*\\*\\d\\d\\d\\d");
                    if (vMobile.isValid(message)) {
                        String one = message.substring(0, 3);
                        String two = message.substring(4, 7);
                        String three = message.substring(7, 11);
                        binding.mobilePrefix.setText(one);
                        binding.mobileMiddle.setText(two);
                        binding.mobileSuffix.setText(three);
                    } else {
                        // Any other non-empty text is shown whole in the middle field.
                        binding.mobilePrefix.setText("");
                        binding.mobileMiddle.setText(message);
                        binding.mobileSuffix.setText("");
                    }
                } catch (Exception e) {
                    // Any exception during matching or splitting falls back to the full mask
                    // below.
                    matched = false;
                }
            } else {
                matched = false;
            }

            if (!matched) {
                binding.mobilePrefix.setText("***");
                binding.mobileMiddle.setText("****");
                binding.mobileSuffix.setText("****");
            }

            // 倒计时
            startCountDown();
        }
    }

    private void showPreviousStep() {
        binding.viewAnimator.setInAnimation(SlideAnimationFactory.previousInAnimation(300));
        binding.viewAnimator.setOutAnimation(SlideAnimationFactory.previousOutAnimation(300));
        binding.viewAnimator.showPrevious();
        // Focus returns to the code field 100 ms after the flip back is started, not at once.
        handler.postDelayed(() -> binding.codeInput.requestFocus(), 100);
    }

    public void showLoading() {
        // Showing a dialog on a finishing activity can fail with a bad window token, so that case
        // is skipped.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void setupInput() {
        binding.codeInput.bindSafeKeyboard(binding.inputContainer, binding.safeKeyboard, binding.codeInput, false);
        binding.codeInput.setGap(20);
        binding.codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Stops the system keyboard from opening; digits come from the in-app safe keyboard bound
        // above.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        binding.codeInput.setUseSafeKeyBoard(true);
        binding.safeKeyboard.setAlwaysShowSoftKeyBoard(true);

        binding.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only at exactly six characters; five or seven, or null,
                // disable it.
                boolean enabled = s != null && s.length() == 6;
                binding.submitButton.setEnabled(enabled);
            }
        });
    }

    protected void startCountDown() {
        // Cancels any running timer first, so two timers never update the resend button at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // 60000 ms in total with a 1000 ms tick; the label shows whole seconds by truncation, so
        // 59500 ms left reads as 59.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                binding.resendButton.setEnabled(false);
                binding.resendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                binding.resendButton.setTextColor(0xff475166);
                binding.resendButton.setText(String.format(Locale.CHINESE, "%d秒后重新发送", (int) (millisUntilFinished / 1000)));
                // Removes the click handler while counting; resetResendButton installs it again.
                binding.resendButton.setOnClickListener(null);
            }

            @Override
            public void onFinish() {
                resetResendButton();
            }
        };

        countDownTimer.start();
        // CountDownTimer delivers its first tick through a handler message, so the button is
        // disabled here before that tick arrives.
        binding.resendButton.setEnabled(false);
    }

    private void resetResendButton() {
        binding.resendButton.setText("重新发送");
        binding.resendButton.setTextColor(0xfffa6146);
        binding.resendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        binding.resendButton.setEnabled(true);
        // A resend restarts the countdown, clears the entry and requests a new code.
        binding.resendButton.setOnClickListener(view -> {
            startCountDown();
            clearInput();
            presenter.requestSmsCode();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideSafeKeyboard();
        // Cancelling stops onTick from touching views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void hideSafeKeyboard() {
        if (binding != null && binding.safeKeyboard != null && binding.safeKeyboard.isKeyboardShowing()) {
            binding.safeKeyboard.hideKeyboard(binding.codeInput);
        }
    }

    public void clearInput() {
        binding.codeInput.setText("");
        binding.codeInput.requestFocus();
    }

    /**
     * Ends the wait early and makes resend available at once.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        resetResendButton();
    }

    public String getInputCode() {
        return String.valueOf(binding.codeInput.getText());
    }

    public String getRsaMobile() {
        // bankInfo is non-null only after onCreate has passed its null check.
        return bankInfo.getRsaMobile();
    }
}
