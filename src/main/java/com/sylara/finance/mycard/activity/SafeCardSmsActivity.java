/*
 * Runs the SMS verification step of a safe-card change. It needs an SmsBankInfo extra, sends the
 * first code as soon as it opens, and shows the masked number the code went to. Code entry uses a
 * custom input bound to an in-app keyboard, and the verify button is enabled only at six
 * characters. A 60-second CountDownTimer locks the resend button; afterwards resetCountdown
 * unlocks it and attaches the resend handler, which restarts the timer, clears the input and sends
 * a new code. The presenter drives the rest through the public methods for loading, messages,
 * input, the encrypted mobile and moving on to the upload screen.
 */
package com.sylara.finance.mycard.activity;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.base.PandoraFragmentActivity;
import com.sylara.finance.mycard.model.SmsBankInfo;
import com.sylara.finance.mycard.util.ViewSwitchAnimations;
import com.sylara.finance.mycard.view.LoadingDialog;
import com.sylara.finance.pandora.mvp.factory.RequiresPresenter;
import com.sylara.finance.pandora.utils.str.RegexValidator;
import com.sylara.finance.utils.PhoneDialer;

import home.cards.SafeCardSmsBinding;
import home.cards.SafeCardSmsPresenter;
import home.cards.StatusBarUtil;

import java.util.Locale;

/**
 * 安全卡短信换卡
 */
@RequiresPresenter(SafeCardSmsPresenter.class)
@Instrumented
public class SafeCardSmsActivity extends PandoraFragmentActivity<SafeCardSmsPresenter> {

    /**
     * Extra key that carries the Serializable SmsBankInfo from start to onCreate.
     */
    public static final String INTENT_MOBILE = "intent_mobile";

    private SafeCardSmsBinding binding;

    private SmsBankInfo bankInfo;
    private LoadingDialog loadingDialog;
    private CountDownTimer countDownTimer;

    private Handler handler = new Handler();
    /**
     * Cached in onCreate just before the first sendSms call. Later resends go through this field.
     */
    private SafeCardSmsPresenter presenter;

    public static void start(Activity activity, SmsBankInfo info) {
        Intent starter = new Intent(activity, SafeCardSmsActivity.class);
        starter.putExtra(INTENT_MOBILE, info);
        activity.startActivity(starter);
    }

    /**
     * The given string is shown through the binding's error text, not entered into the code input.
     */
    public void showSmsCode(String code) {
        binding.setErrorText(code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        StatusBarUtil.setupStatusBar(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        Intent intent = getIntent();

        // bankInfo stays null when there is no intent or no extra. In that case the activity
        // finishes before any view is created, and the tracing exit call is repeated because of
        // the early return.
        if (intent != null) {
            bankInfo = (SmsBankInfo) getIntent().getSerializableExtra(INTENT_MOBILE);
        }

        if (bankInfo == null) {
            finish();
            XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
            return;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setText("");

        // DataBindingUtil sets the content view and returns the generated binding, which all later
        // view access goes through.
        binding = DataBindingUtil.setContentView(this, R.layout.safe_card_sms);
        binding.helpButton.setOnClickListener(v -> showNextStep(v));
        findViewById(R.id.safe_card_sms_call_phone).setOnClickListener(v -> onCallPhone(v));
        findViewById(R.id.safe_card_sms_help_btn_ok).setOnClickListener(v -> onHelpConfirm(v));
        findViewById(R.id.safe_card_sms_help_close).setOnClickListener(v -> onHelpClose(v));
        binding.closeButton.setOnClickListener(this::onCloseClick);
        // The system input method is turned off here; digits come from the keyboardView bound in
        // setupKeyboard.
        binding.smsCodeInput.setShowInputMethod(false);
        binding.setViewModel(getPresenter());
        setupKeyboard();

        presenter = getPresenter();
        // The first code is requested when the screen opens, and the countdown started at the end
        // of onCreate covers it.
        presenter.sendSms();

        boolean isHintSet = false;
        String displayMobile = bankInfo.getDisplayMobile();

        // If the validator accepts the number, it is split at indexes 0-3, 4-7 and 7-11, so the
        // character at index 3 is left out. For example, "ABC-DEFGHIJ" gives "ABC", "DEF" and
        // "GHIJ". Otherwise the whole string goes into the middle part.
        if (!TextUtils.isEmpty(displayMobile)) {
            try {
                RegexValidator validator = new RegexValidator("");
                if (validator.isValid(displayMobile)) {
                    String first = displayMobile.substring(0, 3);
                    String second = displayMobile.substring(4, 7);
                    String third = displayMobile.substring(7, 11);
                    binding.mobilePrefix.setText(first);
                    binding.mobileMiddle.setText(second);
                    binding.mobileSuffix.setText(third);
                } else {
                    binding.mobilePrefix.setText("");
                    binding.mobileMiddle.setText(displayMobile);
                    binding.mobileSuffix.setText("");
                }

                // This line is reached only if no exception was thrown. A string the validator
                // accepts that is too short for substring falls through to the asterisk
                // placeholder.
                isHintSet = true;
            } catch (Exception e) {
            }
        }
        // Asterisks are shown when the number is empty or could not be split.
        if (!isHintSet) {
            binding.mobilePrefix.setText("***");
            binding.mobileMiddle.setText("****");
            binding.mobileSuffix.setText("****");
        }

        startCountdown();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    /**
     * Switches to the help page with a forward slide. The keyboard is hidden first so it does not
     * cover the help content.
     */
    private void showNextStep(View view) {
        binding.viewAnimator.setInAnimation(
                ViewSwitchAnimations.nextIn(300L));
        binding.viewAnimator.setOutAnimation(
                ViewSwitchAnimations.nextOut(300L));
        binding.keyboardView.hideKeyBoard(binding.smsCodeInput);
        binding.viewAnimator.showNext();
    }

    /**
     * The call dialog opens only when a service number is present.
     */
    private void onCallPhone(View view) {
        if (bankInfo != null && !TextUtils.isEmpty(bankInfo.getSafeCardTelNum())) {
            PhoneDialer.showCallDialog(view.getContext(), bankInfo.getSafeCardTelNum());
        }
    }

    private void onHelpConfirm(View view) {
        showPreviousStep();
    }

    private void onHelpClose(View view) {
        showPreviousStep();
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Plays the reverse slide back to the code page. Focus is requested 100 ms later through the
     * handler, not during showPrevious.
     */
    private void showPreviousStep() {
        binding.viewAnimator
                .setInAnimation(
                        ViewSwitchAnimations.previousIn(300L));
        binding.viewAnimator.setOutAnimation(
                ViewSwitchAnimations.previousOut(300L));
        binding.viewAnimator.showPrevious();
        handler.postDelayed(() -> focusInput(), 100);
    }

    private void focusInput() {
        binding.smsCodeInput.requestFocus();
    }

    /**
     * Prevents showing the dialog twice or on a finishing activity, where showing a dialog can
     * fail because its window is going away.
     */
    public void showLoading() {
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Binds the code input to the in-app keyboard container with a gap of 20 and numeric input.
     * The soft input mode keeps the system keyboard hidden.
     */
    private void setupKeyboard() {
        binding.smsCodeInput.bindKeyBoard((ViewGroup) binding.keyboardContainer, binding.keyboardView, binding.smsCodeInput, false);
        binding.smsCodeInput.setGap(20);
        binding.smsCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        binding.smsCodeInput.setUseSafeKeyBoard(true);
        binding.keyboardView.setAlwaysShowSoftKeyBoard(true);
        XrayTraceInstrument
                .addTextChangedListener(binding.smsCodeInput, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Verify is enabled at exactly 6 characters; 5 or 7 characters both
                        // disable it.
                        boolean enabled = s != null && s.length() == 6;
                        binding.verifyButton.setEnabled(enabled);
                    }
                });
    }

    /**
     * Any running timer is cancelled first, so two timers never update the resend button at once.
     */
    protected void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Runs for 60000 ms in 1000 ms ticks. Each tick shows the whole seconds left, so 45900 ms
        // shows 45.
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                binding.resendButton.setEnabled(false);
                binding.resendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                binding.resendButton.setTextColor(0xFF475166);
                binding.resendButton
                        .setText(
                                String.format(Locale.CHINESE, "%d秒后重新发送",
                                        (int) (millisUntilFinished / 1000)));

                // The click listener is removed on every tick, so a tap during the countdown
                // cannot trigger a resend.
                binding.resendButton.setOnClickListener(null);
            }

            @Override
            public void onFinish() {
                resetCountdown();
            }
        };
        countDownTimer.start();
        binding.resendButton.setEnabled(false);
    }

    /**
     * Restores the resend button's active size and color, enables it and attaches the resend
     * handler. Runs when the timer finishes or when cancelCountdown is called.
     */
    private void resetCountdown() {
        binding.resendButton.setText("");
        binding.resendButton.setTextColor(0xFFFA6146);
        binding.resendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        binding.resendButton.setEnabled(true);
        binding.resendButton.setOnClickListener(v -> onResendClick(v));
    }

    /**
     * The timer restarts first so the button locks at once. Then the input is cleared, and then a
     * new code is requested.
     */
    private void onResendClick(View view) {
        startCountdown();
        clearInput();
        presenter.sendSms();
    }

    @Override
    protected void onDestroy() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onDestroy");
        super.onDestroy();
        hideKeyboard();
        // The timer is cancelled so it cannot tick against the views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onDestroy");
    }

    private void hideKeyboard() {
        // binding is never set when onCreate finished early for a missing extra
        if (binding != null && binding.keyboardView != null) {
            if (binding.keyboardView.isShowing()) {
                binding.keyboardView.hideKeyBoard(binding.smsCodeInput);
            }
        }
    }

    /**
     * Back presses are ignored. The close button, which calls finish, and goToUpload are the ways
     * out shown here.
     */
    @Override
    public void onBackPressed() {
    }

    public void clearInput() {
        binding.smsCodeInput.setText("");
        binding.smsCodeInput.requestFocus();
    }

    /**
     * Stops the countdown early and makes resend available straight away.
     */
    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        resetCountdown();
    }

    public String getInputCode() {
        return String.valueOf(binding.smsCodeInput.getText());
    }

    /**
     * Reads from bankInfo, which is non-null whenever onCreate has gone past its early return.
     */
    public String getEncryptedMobile() {
        return bankInfo.getRsaMobile();
    }

    /**
     * Hands the same SmsBankInfo to the upload screen and finishes this one, so back does not
     * return to code entry.
     */
    public void goToUpload() {
        if (bankInfo != null) {
            SafeCardDataUploadActivity.start(this, bankInfo);
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }
}
