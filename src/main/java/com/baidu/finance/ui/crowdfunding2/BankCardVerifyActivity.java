/*
 * Screen where the user enters the SMS code that verifies a bank card. Card number, phone number
 * and bank code arrive as extras, and the phone number is shown. Each edit of the code box
 * recomputes `inputFilled`, and `updateButtons` enables Next only for a non-empty box and Get-code
 * only while no countdown runs. Helpers built with this activity, such as the get-code listener,
 * the countdown handler and the dialog listeners, change `counting`, `countdown`, `smsCode` and
 * `dialog` through the static accessors. Next returns the typed code, while Back asks for
 * confirmation first.
 */
package com.baidu.finance.ui.crowdfunding2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import android.content.Intent;
import com.baidu.finance.R;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.FinanceDialogWithTitleTwoBtn;

import unnamed.CountdownHandler;
import unnamed.GetCodeClickListener;
import unnamed.NextClickListener;
import unnamed.BackDialogNegativeListener;
import unnamed.BackDialogPositiveListener;
import unnamed.VerifyBackClickListener;

/**
 * 通过手机验证码验证银行卡信息是否匹配.
 *
 */
public class BankCardVerifyActivity extends BaseActivity implements TextWatcher, NextClickListener.Host {
    /**
     * Starting value of `countdown`.
     */
    private final static int DEFAULT_COUNT = 60;

    private EditText codeInput;
    private Button nextButton;
    private Button getCodeButton;

    private FinanceDialogWithTitleTwoBtn.Builder backDialogBuilder; // 返回键对话框
    /**
     * Never assigned in this class; helpers set it through `setDialog`.
     */
    private Dialog dialog;

    private boolean inputFilled;     // 验证码输入框内是否输入内容
    /**
     * False at start, so Get-code begins enabled.
     */
    private boolean counting = false;  // 点击验证码之后，一段时间内不能继续点击

    private String cardNo;
    private String phoneNo;
    private String bankCode;
    /**
     * Stored by helpers through `setSmsCode`. `onNextClick` returns the box's text, not this
     * field.
     */
    private String smsCode;
    private int countdown = DEFAULT_COUNT;

    /**
     * Built with this activity so the countdown steps can read and lower `countdown` through the
     * accessors.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new CountdownHandler(this);

    public static int setCountdown(BankCardVerifyActivity activity, int countdown) {
        activity.countdown = countdown;
        return countdown;
    }

    public static Dialog setDialog(BankCardVerifyActivity activity, Dialog dialog) {
        activity.dialog = dialog;
        return dialog;
    }

    public static String setSmsCode(BankCardVerifyActivity activity, String smsCode) {
        activity.smsCode = smsCode;
        return smsCode;
    }

    public static void showBackDialogFor(BankCardVerifyActivity activity) {
        activity.showBackDialog();
    }

    public static boolean setCounting(BankCardVerifyActivity activity, boolean counting) {
        activity.counting = counting;
        return counting;
    }

    public static Dialog getDialog(BankCardVerifyActivity activity) {
        return activity.dialog;
    }

    public static String getBankCode(BankCardVerifyActivity activity) {
        return activity.bankCode;
    }

    public static String getCardNo(BankCardVerifyActivity activity) {
        return activity.cardNo;
    }

    public static String getPhoneNo(BankCardVerifyActivity activity) {
        return activity.phoneNo;
    }

    /**
     * Helpers call this after changing `counting` so the buttons follow the new state.
     */
    public static void updateButtonsFor(BankCardVerifyActivity activity) {
        activity.updateButtons();
    }

    public static Handler getHandler(BankCardVerifyActivity activity) {
        return activity.handler;
    }

    public static EditText getCodeInput(BankCardVerifyActivity activity) {
        return activity.codeInput;
    }

    public static String getSmsCode(BankCardVerifyActivity activity) {
        return activity.smsCode;
    }

    public static int getCountdown(BankCardVerifyActivity activity) {
        return activity.countdown;
    }

    // 返回递减前的倒计时值
    public static int decrementCountdown(BankCardVerifyActivity activity) {
        // Postfix decrement: with `countdown` at 60 this returns 60 and leaves 59.
        return activity.countdown--;
    }

    public static Button getGetCodeButton(BankCardVerifyActivity activity) {
        return activity.getCodeButton;
    }

    public static FinanceDialogWithTitleTwoBtn.Builder getBackDialogBuilder(BankCardVerifyActivity activity) {
        return activity.backDialogBuilder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_card_verify);

        readExtras();

        initViews();
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // Without extras, all three fields stay null.
        if (extras != null) {
            cardNo = extras.getString("CARD_NO");
            phoneNo = extras.getString("PHONE_NO");
            bankCode = extras.getString("BANK_CODE");
        }
    }

    private void initViews() {
        initTitleBar();

        ((TextView) findViewById(R.id.phone_num)).setText(phoneNo);

        codeInput = (EditText) findViewById(R.id.verify_msg);
        codeInput.addTextChangedListener(this);

        nextButton = (Button) findViewById(R.id.buy_btn);
        initNextButton();

        getCodeButton = (Button) findViewById(R.id.get_verify_msg);
        initGetCodeButton();
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.baidu_finance_title)).setText(getResources().getString(
                R.string.card_verify_title));

        ImageView mBtnBack = (ImageView) findViewById(R.id.finance_title_left_btn);
        mBtnBack.setImageResource(R.drawable.back);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(new VerifyBackClickListener(this));
    }

    private void initGetCodeButton() {
        // Starts enabled to match `counting` being false.
        getCodeButton.setEnabled(true);
        getCodeButton.setOnClickListener(new GetCodeClickListener(this));
    }

    private void initNextButton() {
        nextButton.setText(R.string.next_step);
        // Disabled until the watcher sees text in the box.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new NextClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The flag is recomputed only for a change in the code box, but the buttons are refreshed
        // in any case.
        if (s == codeInput.getEditableText()) {
            inputFilled = codeInput.getText().toString().length() > 0;
        }
        updateButtons();
    }

    private void updateButtons() {
        // 输入框内有内容时，下一步按钮可点
        if (inputFilled) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
        // 未倒计时时，获取验证码按钮可点
        if (!counting) {
            getCodeButton.setEnabled(true);
        } else {
            getCodeButton.setEnabled(false);
        }
    }

    /**
     * The code typed goes back to the payment under "VCODE".
     */
    @Override
    public void onNextClick() {
        Intent result = new Intent();
        // Any non-empty text can be returned, since Next is only enabled once the box has content.
        result.putExtra("VCODE", codeInput.getText().toString());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back is replaced by the confirmation dialog. The screen closes only through
        // that dialog's listeners.
        showBackDialog();
    }

    /**
     * 退出时 给出是否确认的对话框.
     */
    private void showBackDialog() {
        // The builder is created once and reused; every call shows it again.
        if (backDialogBuilder == null) {
            backDialogBuilder = new FinanceDialogWithTitleTwoBtn.Builder(this);
            backDialogBuilder.setTitle(getResources().getString(
                    R.string.finance_common_tip));
            backDialogBuilder.setMessage("未完成校验，投钱会失败，确定退出？");

            backDialogBuilder.setCancelable(true);
            backDialogBuilder.setPositiveButton(getResources().getString(android.R.string.ok));
            backDialogBuilder.setPositiveBtnListener(new BackDialogPositiveListener(this));
            backDialogBuilder.setNegativeButton(getResources().getString(android.R.string.cancel));
            backDialogBuilder.setNegativeBtnListener(new BackDialogNegativeListener(this));
        }
        backDialogBuilder.show();
    }
}
