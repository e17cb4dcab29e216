/*
 * Collects the SMS verification code for a bank card before a purchase. It reads card, phone,
 * bank, amount and order details from the launching intent and shows the phone number. The
 * activity watches the code field and keeps the next-step button disabled until the field is
 * non-empty. Click handling lives in listener classes built with this activity. When a result for
 * request 224 arrives, it finishes and hands verifyCode back to its caller. The back key opens a
 * confirm dialog instead of leaving at once.
 */
package com.baidu.finance.ui.trade;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.InsuranceProductOrderQueryResult;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.FinanceDialogWithTitleTwoBtn;

import unnamed.BondCardVerifyBackClickListener;
import unnamed.GetVerifyClickListener;
import unnamed.NextStepClickListener;
import unnamed.VerifyHandler;
import unnamed.ExitConfirmListener;
import unnamed.ExitCancelListener;
import unnamed.Logger;

public class BondCardVerifyActivity extends BaseActivity implements TextWatcher {

    private TextView titleView;
    private ImageView titleBackImage;

    private TextView phoneNumView;
    public EditText verifyMsgEdit;
    public Button getVerifyButton;
    private Button buyButton;

    //flag
    private boolean hasCardNum;
    private boolean hasMobile;
    /**
     * True once the code field holds at least one character; it is the only condition that enables
     * the next-step button.
     */
    private boolean hasVerifyPwd;

    private Dialog dialog;
    /**
     * Built lazily on the first back press and reused for every later one.
     */
    public FinanceDialogWithTitleTwoBtn.Builder dialogBuilder;

    public String cardNo;

    public String phoneNo;
    public String bankCode;
    public String bankName;
    public String amount;
    public String bankNo;

    public InsuranceProductOrderQueryResult confirmInfo;

    private final String TAG = "BondCradActivity";

    private String verifyType = "5";
    public int countdown = 60;
    /**
     * While true, updateButtons keeps the get-code button disabled; this class only reads it.
     */
    public boolean counting = false;

    /**
     * Returned to the caller in onActivityResult; it is never assigned in this class, so it stays
     * null unless set elsewhere.
     */
    public String verifyCode;

    /**
     * The handler is constructed with this activity; the annotation silences lint's warning that a
     * Handler may keep its enclosing activity alive.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new VerifyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and extras must be read first
        // because phoneNo is shown there.
        setContentView(R.layout.finance_card_verify);
        initExtras();
        initViews();
    }

    private void initExtras() {
        Bundle extras = getIntent().getExtras();
        // Without extras every field stays null, so the phone label shows empty text and
        // confirmInfo is null.
        if( extras != null) {

            cardNo = extras.getString("CARD_NO");
            phoneNo = extras.getString("PHONE_NO");
            bankCode = extras.getString("BANK_CODE");
            bankName = extras.getString("BANK_NAME");
            amount = extras.getString("AMOUNT");
            bankNo = extras.getString("BANK_NO");
            confirmInfo = (InsuranceProductOrderQueryResult) extras.getParcelable("CONFIRM_INFO");

        }
    }

    private void initViews() {
        initTitleBar();

        phoneNumView = (TextView)findViewById(R.id.phone_num);
        phoneNumView.setText(phoneNo);
        verifyMsgEdit = (EditText)findViewById(R.id.verify_msg);
        // Each edit of the code field reruns afterTextChanged and then updateButtons.
        verifyMsgEdit.addTextChangedListener(this);
        buyButton = (Button)findViewById(R.id.buy_btn);
        initBuyButton();
        getVerifyButton = (Button)findViewById(R.id.get_verify_msg);
        initGetVerifyButton();

    }

    private void initTitleBar() {
        titleView = (TextView)findViewById(R.id.baidu_finance_title);
        titleView.setText(getResources().getString(R.string.card_verify_title));
        titleBackImage = (ImageView)findViewById(R.id.finance_title_left_btn);
        titleBackImage.setImageResource(R.drawable.back);
        titleBackImage.setVisibility(View.VISIBLE);
        titleBackImage.setOnClickListener(new BondCardVerifyBackClickListener(this));
    }


    private void initGetVerifyButton() {
        getVerifyButton.setEnabled(true);
        getVerifyButton.setOnClickListener(new GetVerifyClickListener(this));
    }

    private void initBuyButton() {
        buyButton.setText(R.string.next_step);
        // Starts disabled because the code field is empty; afterTextChanged enables it once text
        // is typed.
        buyButton.setEnabled(false);
        buyButton.setOnClickListener(new NextStepClickListener(this));
    }



    private boolean isValid() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 224: result of the bond card confirm screen
        if(requestCode == 224) {
            // On OK the code goes back under the extra key "VCODE", and on cancel under
            // "verify_msg". Any other result code leaves this screen open.
            if(resultCode == RESULT_OK) {
                Intent verifyIntent = new Intent();
                verifyIntent.putExtra("VCODE", verifyCode);
                // The result code is passed through unchanged, so the caller sees the same OK or
                // CANCELED status this screen received.
                BondCardVerifyActivity.this.setResult(resultCode, verifyIntent);
                BondCardVerifyActivity.this.finish();
            } else if(resultCode == RESULT_CANCELED) {
                Intent verifyIntent = new Intent();
                verifyIntent.putExtra("verify_msg", verifyCode);
                BondCardVerifyActivity.this.setResult(resultCode, verifyIntent);
                BondCardVerifyActivity.this.finish();
            }
        }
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
    public void afterTextChanged(Editable contentEdit) {
        // Compares Editable identity, so only edits to the code field change hasVerifyPwd;
        // updateButtons still runs for any watched text.
        if(contentEdit == verifyMsgEdit.getEditableText()) {
            String verifyMsg = verifyMsgEdit.getText().toString();
            Logger.log("swind", "verify is " + verifyMsg);
            if(verifyMsg != null) {
                // Typing "1" gives length 1, so the flag becomes true; deleting it gives length 0,
                // so the flag becomes false.
                if(verifyMsg.length() > 0) {
                    hasVerifyPwd = true;
                } else {
                    hasVerifyPwd = false;
                }
            } else {
                hasVerifyPwd = false;
            }
        }

        updateButtons();
    }

    /**
     * Public so button state can be refreshed after counting changes; with hasVerifyPwd true and
     * counting false, both buttons end up enabled.
     */
    public void updateButtons() {
        Logger.log("swind", " hasCardNum is " + hasCardNum + " hasMobile is "+ hasMobile + " hasVerifyPwd is " + hasVerifyPwd);
        if(hasVerifyPwd) {
            buyButton.setEnabled(true);
        } else {
            buyButton.setEnabled(false);
        }

        if(!counting) {
            getVerifyButton.setEnabled(true);
        } else {
            getVerifyButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * The message warns that leaving before verification makes the investment fail and asks the
     * user to confirm exit.
     */
    private void showExitDialog(){
        if (dialogBuilder == null) {
            dialogBuilder = new FinanceDialogWithTitleTwoBtn.Builder(BondCardVerifyActivity.this);
            dialogBuilder.setTitle(getResources().getString(R.string.finance_common_tip));
            dialogBuilder.setMessage("未完成校验，投钱会失败，确定退出？");
            dialogBuilder.setCancelable(true);
            dialogBuilder.setPositiveButton(getResources().getString(android.R.string.ok));
            dialogBuilder.setPositiveBtnListener(new ExitConfirmListener(this));
            dialogBuilder.setNegativeButton(getResources().getString(android.R.string.cancel));
            dialogBuilder.setNegativeBtnListener(new ExitCancelListener(this));
        }
        dialogBuilder.show();
    }

}
