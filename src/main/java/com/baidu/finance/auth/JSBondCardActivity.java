/*
 * An Android screen that collects a bank card number, phone number, SMS code, issuing bank and
 * account-opening location, then sends a card-binding request. onCreate reads the intent extras,
 * wires the views to separate listener classes, and then loads either account auth info (when
 * "from" is "auth") or the candidate bank list. Text edits and agreement taps update the has*
 * flags, and updateButtons turns those flags into the enabled state of both buttons. The listener
 * and handler classes reach private state only through the static accessors, so those accessors
 * form the shared-state surface. After the receipt screen returns (request 102), queryAuthResult
 * reads smsResult, so an SMS response must already have stored it.
 */
package com.baidu.finance.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.finance.R;
import com.baidu.finance.model.AccountInfo;
import com.baidu.finance.model.BondCardParams;
import com.baidu.finance.model.BondCardResult;
import com.baidu.finance.model.CandidateBanksQueryResult;
import com.baidu.finance.model.GetSmsResult;
import com.baidu.finance.model.SmsAuthParams;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;
import com.baidu.finance.widget.FinanceDialogWithTitleTwoBtn;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.MoneyUtils;
import unnamed.InputValidator;
import unnamed.Logger;
import unnamed.FinanceRequestManager;
import unnamed.StatEventIds;
import unnamed.BankCardDetectClickListener;
import unnamed.CandidateBanksResponseListener;
import unnamed.CandidateBanksErrorListener;
import unnamed.CompleteClickListener;
import unnamed.BondCardResponseListener;
import unnamed.BondCardErrorListener;
import unnamed.AgreementClickListener;
import unnamed.BondCardHandler;
import unnamed.BackDialogConfirmListener;
import unnamed.BackDialogCancelListener;
import unnamed.TipDialogButtonListener;
import unnamed.BankLocationClickListener;
import unnamed.TitleBackClickListener;
import unnamed.GetVerifyCodeClickListener;
import unnamed.SmsAuthResponseListener;
import unnamed.SmsAuthErrorListener;
import unnamed.BondProtocolClickListener;
import unnamed.MerchantsProtocolClickListener;
import unnamed.BankSelectClickListener;
import unnamed.ProvinceCityPicker;
import unnamed.AuthInfoResponseListener;
import unnamed.RequestErrorListener;
import unnamed.AuthResultResponseListener;

public class JSBondCardActivity extends BaseActivity implements TextWatcher, TitleBackClickListener.Host,
        CompleteClickListener.Host, AgreementClickListener.Host {

    /**
     * These three flags mirror the three edit fields, as set by afterTextChanged. Each is true
     * whenever its field holds at least one character; no format check happens here.
     */
    private boolean hasCardNum;
    private boolean hasPhoneNum;
    private boolean hasVerifyMsg;
    /**
     * Starts true, so the agreement counts as accepted until onAgreementClick toggles it off.
     */
    private boolean hasAgree = true;
    /**
     * Assigned only through setHasBankType; nothing in this class sets it directly, and both
     * buttons stay disabled while it is false.
     */
    private boolean hasBankType;
    /**
     * Cleared by initVerifyButton and otherwise set through setHasVerifyCode. updateButtons
     * requires it to enable completion unless isCiticBank is true.
     */
    private boolean hasVerifyCode = false;
    private String bankCode;
    private String selectBank;
    private String bankProvince;
    private String bankCity;

    private Button buyButton;
    private ImageView titleLeftButton;
    private TextView titleText;
    public EditText bankCardNumEdit;
    private EditText phoneNumEdit;
    private EditText verifyMsgEdit;
    private TextView bondProtocolText;
    private TextView merchantsProtocolText;
    private ImageView agreementCheckbox;
    private Button getVerifyButton;
    private ViewGroup selectItemLayout;
    private TextView bankSelectText;
    private ImageView bankIcon;
    private ViewGroup agreementLayout;
    private TextView bankLocationText;
    private TextView cardUserText;

    private final String tag = "JSBondCradActivity";

    private Dialog progressDialog;
    private FinanceDialog.Builder tipDialogBuilder;
    private FinanceDialogWithTitleTwoBtn.Builder backDialogBuilder;
    private CandidateBanksQueryResult banksResult;
    private BondCardResult bondCardResult;
    private GetSmsResult smsResult;
    /**
     * While true, this blocks the complete button unless isCiticBank is true. It is cleared when
     * the receipt screen (request 102) returns any result other than OK.
     */
    private boolean receiptRequired = false;

    /**
     * bankInfoList and bankNameList are filled through their accessors. selectPos indexes into
     * them, with -1 meaning nothing is chosen yet.
     */
    private List<CandidateBanksQueryResult.BankInfo> bankInfoList = new ArrayList<CandidateBanksQueryResult.BankInfo>();
    private List<String> bankNameList = new ArrayList<String>();
    private int selectPos = -1;
    /**
     * Read from the "sp_id" extra and passed to the SMS, candidate-bank and bind requests built
     * below.
     */
    private String spId = null;
    /**
     * Although it starts at 60, initVerifyButton sets it to 0 during onCreate. The accessors and
     * the handler set and decrement it after that.
     */
    private int countdown = 60;
    /**
     * Read by onBackPressed: when true, back opens the confirm dialog instead of finishing.
     */
    private boolean showExitConfirm;
    /**
     * While true, updateButtons keeps the get-code button disabled. requestSmsCode sets it before
     * sending, so repeated taps cannot start a second request.
     */
    private boolean smsCountingDown = false;
    /**
     * Set to 0 before each queryAuthResult started from the receipt result, and raised through
     * incrementRetryCount.
     */
    private int retryCount;
    private boolean fromAuth;
    /**
     * Admits one bind request at a time: onCompleteClick flips it from false to true. Nothing in
     * this class clears it; it is exposed through getRequestRunning.
     */
    private AtomicBoolean requestRunning = new AtomicBoolean(false);
    private ProvinceCityPicker provinceCityPicker;

    // Static accessors used by the listener and handler classes outside this package.

    public static ImageView getBankIcon(JSBondCardActivity activity) {
        return activity.bankIcon;
    }

    public static TextView getMerchantsProtocolText(JSBondCardActivity activity) {
        return activity.merchantsProtocolText;
    }

    public static BondCardResult getBondCardResult(JSBondCardActivity activity) {
        return activity.bondCardResult;
    }

    public static int getCountdown(JSBondCardActivity activity) {
        return activity.countdown;
    }

    /**
     * Post-decrement: returns the value before the change. For example, a countdown of 60 returns
     * 60 and leaves 59.
     */
    public static int decrementCountdown(JSBondCardActivity activity) {
        return activity.countdown--;
    }

    public static Button getVerifyCodeButton(JSBondCardActivity activity) {
        return activity.getVerifyButton;
    }

    public static int getRetryCount(JSBondCardActivity activity) {
        return activity.retryCount;
    }

    /**
     * Post-increment: returns the old count. For example, 0 returns 0 and leaves 1.
     */
    public static int incrementRetryCount(JSBondCardActivity activity) {
        return activity.retryCount++;
    }

    public static void queryAuthResult(JSBondCardActivity activity) {
        activity.queryAuthResult();
    }

    public static void dismissProgress(JSBondCardActivity activity) {
        activity.dismissProgress();
    }

    public static FinanceDialogWithTitleTwoBtn.Builder getBackDialogBuilder(JSBondCardActivity activity) {
        return activity.backDialogBuilder;
    }

    public static void showUserName(JSBondCardActivity activity) {
        activity.showUserName();
    }

    public static void requestBankInfo(JSBondCardActivity activity) {
        activity.requestBankInfo();
    }

    /**
     * Like the other setters here, returns the value it assigned.
     */
    public static int setCountdown(JSBondCardActivity activity, int value) {
        activity.countdown = value;
        return value;
    }

    public static BondCardResult setBondCardResult(JSBondCardActivity activity, BondCardResult result) {
        activity.bondCardResult = result;
        return result;
    }

    public static CandidateBanksQueryResult setBanksResult(JSBondCardActivity activity,
            CandidateBanksQueryResult result) {
        activity.banksResult = result;
        return result;
    }

    public static GetSmsResult setSmsResult(JSBondCardActivity activity, GetSmsResult result) {
        activity.smsResult = result;
        return result;
    }

    public static FinanceDialog.Builder setTipDialogBuilder(JSBondCardActivity activity,
            FinanceDialog.Builder builder) {
        activity.tipDialogBuilder = builder;
        return builder;
    }

    public static ProvinceCityPicker setProvinceCityPicker(JSBondCardActivity activity, ProvinceCityPicker picker) {
        activity.provinceCityPicker = picker;
        return picker;
    }

    public static String setBankProvince(JSBondCardActivity activity, String province) {
        activity.bankProvince = province;
        return province;
    }

    public static void hideKeyboard(JSBondCardActivity activity) {
        activity.hideKeyboard();
    }

    public static boolean setHasVerifyCode(JSBondCardActivity activity, boolean value) {
        activity.hasVerifyCode = value;
        return value;
    }

    public static int setSelectPos(JSBondCardActivity activity, int pos) {
        activity.selectPos = pos;
        return pos;
    }

    public static String setBankCity(JSBondCardActivity activity, String city) {
        activity.bankCity = city;
        return city;
    }

    public static AtomicBoolean getRequestRunning(JSBondCardActivity activity) {
        return activity.requestRunning;
    }

    public static boolean setReceiptRequired(JSBondCardActivity activity, boolean value) {
        activity.receiptRequired = value;
        return value;
    }

    public static String getBankProvince(JSBondCardActivity activity) {
        return activity.bankProvince;
    }

    public static String setSelectBank(JSBondCardActivity activity, String bank) {
        activity.selectBank = bank;
        return bank;
    }

    public static boolean setSmsCountingDown(JSBondCardActivity activity, boolean value) {
        activity.smsCountingDown = value;
        return value;
    }

    public static String getBankCity(JSBondCardActivity activity) {
        return activity.bankCity;
    }

    public static void showTip(JSBondCardActivity activity, String message) {
        activity.showTip(message);
    }

    public static boolean setHasAgree(JSBondCardActivity activity, boolean value) {
        activity.hasAgree = value;
        return value;
    }

    public static TextView getBankLocationText(JSBondCardActivity activity) {
        return activity.bankLocationText;
    }

    public static String setBankCode(JSBondCardActivity activity, String code) {
        activity.bankCode = code;
        return code;
    }

    public static boolean setHasBankType(JSBondCardActivity activity, boolean value) {
        activity.hasBankType = value;
        return value;
    }

    public static boolean isShowExitConfirm(JSBondCardActivity activity) {
        return activity.showExitConfirm;
    }

    public static void showBackDialog(JSBondCardActivity activity) {
        activity.showBackDialog();
    }

    public static void requestSmsCode(JSBondCardActivity activity) {
        activity.requestSmsCode();
    }

    public static Dialog getProgressDialog(JSBondCardActivity activity) {
        return activity.progressDialog;
    }

    public static boolean isCiticBank(JSBondCardActivity activity) {
        return activity.isCiticBank();
    }

    public static void openReceipt(JSBondCardActivity activity) {
        activity.openReceipt();
    }

    public static Handler getCountdownHandler(JSBondCardActivity activity) {
        return activity.countdownHandler;
    }

    public static void updateButtons(JSBondCardActivity activity) {
        activity.updateButtons();
    }

    public static List getBankInfoList(JSBondCardActivity activity) {
        return activity.bankInfoList;
    }

    public static List getBankNameList(JSBondCardActivity activity) {
        return activity.bankNameList;
    }

    public static ProvinceCityPicker getProvinceCityPicker(JSBondCardActivity activity) {
        return activity.provinceCityPicker;
    }

    public static boolean checkBondInput(JSBondCardActivity activity) {
        return activity.checkBondInput();
    }

    public static String getBankCode(JSBondCardActivity activity) {
        return activity.bankCode;
    }

    public static void submitBondCard(JSBondCardActivity activity) {
        activity.submitBondCard();
    }

    public static boolean isHasAgree(JSBondCardActivity activity) {
        return activity.hasAgree;
    }

    public static ImageView getAgreementCheckbox(JSBondCardActivity activity) {
        return activity.agreementCheckbox;
    }

    public static CandidateBanksQueryResult getBanksResult(JSBondCardActivity activity) {
        return activity.banksResult;
    }

    public static FinanceDialog.Builder getTipDialogBuilder(JSBondCardActivity activity) {
        return activity.tipDialogBuilder;
    }

    public static int getSelectPos(JSBondCardActivity activity) {
        return activity.selectPos;
    }

    public static String getSelectBank(JSBondCardActivity activity) {
        return activity.selectBank;
    }

    public static TextView getBankSelectText(JSBondCardActivity activity) {
        return activity.bankSelectText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before views are looked up, and the extras
        // must be read before loadInitialData, which branches on fromAuth and uses spId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_bond_card);
        readIntentExtras();
        initViews();
        loadInitialData();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        spId = intent.getStringExtra("sp_id");
        String from = intent.getStringExtra("from");
        // True only when the "from" extra matches "auth" according to MoneyUtils.isEqual. Any
        // other value or a missing extra takes the bank-list path.
        fromAuth = MoneyUtils.isEqual(from, "auth");
    }

    private void initViews() {
        initTitleBar();
        selectItemLayout = (ViewGroup) findViewById(R.id.bond_card_select_item);
        bindSelectItem();
        bankSelectText = (TextView) findViewById(R.id.bank_select);
        bankIcon = (ImageView) findViewById(R.id.finance_bank_icon);
        bankCardNumEdit = (EditText) findViewById(R.id.bank_card_num);
        // One TextWatcher (this activity) serves all three fields; afterTextChanged tells them
        // apart by comparing Editable identity.
        bankCardNumEdit.addTextChangedListener(this);
        phoneNumEdit = (EditText) findViewById(R.id.phone_num);
        phoneNumEdit.addTextChangedListener(this);
        verifyMsgEdit = (EditText) findViewById(R.id.verify_msg);
        verifyMsgEdit.addTextChangedListener(this);
        agreementLayout = (ViewGroup) findViewById(R.id.bond_card_agreement);
        agreementCheckbox = (ImageView) findViewById(R.id.bond_card_agreement_checkbox);
        bindAgreement();
        buyButton = (Button) findViewById(R.id.buy_btn);
        initBuyButton();
        getVerifyButton = (Button) findViewById(R.id.get_verify_msg);
        initVerifyButton();
        bondProtocolText = (TextView) findViewById(R.id.bond_card_protocol);
        merchantsProtocolText = (TextView) findViewById(R.id.merchants_bank_protocol);
        bindProtocolLinks();
        // Each listener gets this activity and acts on it through the static accessors.
        findViewById(R.id.bankcard_detect_icon).setOnClickListener(new BankCardDetectClickListener(this));
        bankLocationText = (TextView) findViewById(R.id.bank_location_province_city);
        cardUserText = (TextView) findViewById(R.id.card_user_txt);
        // Shows the account's display name when mAccount.getAccountInfo() returns one; otherwise the text is
        // left as it is.
        showUserName();
        bindBankLocationClick();
    }

    private void showUserName() {
        final AccountInfo accountInfo = mAccount.getAccountInfo();
        if (null != accountInfo) {
            cardUserText.setText(accountInfo.display_name);
        }
    }

    private void bindBankLocationClick() {
        bankLocationText.setOnClickListener(new BankLocationClickListener(this));
    }

    private void initTitleBar() {
        titleText = (TextView) findViewById(R.id.baidu_finance_title);
        titleText.setText(getResources().getString(R.string.bond_title));
        titleLeftButton = (ImageView) findViewById(R.id.finance_title_left_btn);
        titleLeftButton.setImageResource(R.drawable.back);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(new TitleBackClickListener(this));
    }

    /**
     * Resets the SMS state: it drops any queued 1004 messages and clears the code and countdown
     * flags. It leaves the button disabled until updateButtons finds the card, phone and bank
     * filled in.
     */
    private void initVerifyButton() {
        // countdownHandler is a field initializer, so it already exists when onCreate calls this,
        // even though it is declared lower in the file.
        countdownHandler.removeMessages(1004);
        hasVerifyCode = false;
        smsCountingDown = false;
        getVerifyButton.setEnabled(false);
        countdown = 0;
        getVerifyButton.setText("获取验证码");
        getVerifyButton.setOnClickListener(new GetVerifyCodeClickListener(this));
    }

    /**
     * Checks the card number first, then the phone number. It stops at the first failure, so only
     * one toast appears per attempt.
     */
    private boolean checkSmsInput() {
        String cardNum = bankCardNumEdit.getText().toString();
        if (!InputValidator.isValidBankCardNum(cardNum)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.bank_card_not_right_tips),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        String phone = phoneNumEdit.getText().toString();
        if (!InputValidator.isValidPhoneNum(phone)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.phone_num_not_right_tips),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Nothing is sent unless both checks pass. Any progress dialog still showing is replaced with
     * one carrying the SMS-request message.
     */
    private void requestSmsCode() {
        if (checkSmsInput()) {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, getResources().getString(
                    R.string.request_sms_info), null, false);
            progressDialog.show();
            SmsAuthParams params = new SmsAuthParams();
            params.bank_code = bankCode;
            params.card_no = bankCardNumEdit.getText().toString();
            params.mobile = phoneNumEdit.getText().toString();
            params.sp_id = spId;
            // Setting this flag and refreshing the buttons before the request goes out disables
            // the get-code button at once.
            smsCountingDown = true;
            updateButtons();
            FinanceRequestManager.getInstance().requestSmsAuth(params, new SmsAuthResponseListener(this),
                    new SmsAuthErrorListener(this));
        }
    }

    private void bindProtocolLinks() {
        bondProtocolText.setOnClickListener(new BondProtocolClickListener(this));
        merchantsProtocolText.setOnClickListener(new MerchantsProtocolClickListener(this));
    }

    private void bindSelectItem() {
        selectItemLayout.setOnClickListener(new BankSelectClickListener(this));
    }

    /**
     * Does nothing when no view has focus, because there is no window token to pass.
     */
    private void hideKeyboard() {
        View currentView = getCurrentFocus();
        if (currentView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
    }

    /**
     * Dismisses any showing dialog first, then keeps a reference to the new one so dismissProgress
     * can close it when the listeners finish.
     */
    private void requestBankInfo() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, getResources().getString(
                R.string.request_bank_info), null, false);
        progressDialog.show();
        FinanceRequestManager.getInstance().queryCandidateBanks(spId, new CandidateBanksResponseListener(this),
                new CandidateBanksErrorListener(this));
    }

    private void initBuyButton() {
        buyButton.setText(R.string.complete);
        buyButton.setEnabled(false);
        buyButton.setOnClickListener(new CompleteClickListener(this));
    }

    /**
     * Null-safe and case-insensitive. When it returns true, updateButtons no longer requires a
     * typed SMS code, a received verify code or a cleared receipt requirement.
     */
    private boolean isCiticBank() {
        return null != bankCode && bankCode.equalsIgnoreCase("4004");
    }

    /**
     * Opens the H5 screen with request code 102, which onActivityResult handles. smsResult must be
     * non-null here because its postContent is read.
     */
    private void openReceipt() {
        JSH5BondCardActivity.start(this,
                "招商银行",
                smsResult.postContent,
                "http://finance.example/fundgw/js/api/auth_receipt", "", 102);
    }

    /**
     * Runs the same card and phone checks as checkSmsInput, then requires a non-empty
     * bankProvince. bankCity is not checked, so it may be sent empty.
     */
    private boolean checkBondInput() {
        String cardNum = bankCardNumEdit.getText().toString();
        if (!InputValidator.isValidBankCardNum(cardNum)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.bank_card_not_right_tips),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        String phone = phoneNumEdit.getText().toString();
        if (!InputValidator.isValidPhoneNum(phone)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.phone_num_not_right_tips),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(bankProvince)) {
            Toast.makeText(getApplicationContext(), "请选择开户行地址", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Unlike requestSmsCode, this keeps a progress dialog that is already showing instead of
     * replacing it.
     */
    private void submitBondCard() {
        if (null == progressDialog || !progressDialog.isShowing()) {
            progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, getResources().getString(
                    R.string.bonding_bank), null, false);
            progressDialog.show();
        }
        // All values are read from the fields at the moment of sending; they are not the ones that
        // were checked for SMS.
        BondCardParams params = new BondCardParams();
        params.bank_code = bankCode;
        params.card_no = bankCardNumEdit.getText().toString();
        params.mobile = phoneNumEdit.getText().toString();
        params.v_code = verifyMsgEdit.getText().toString();
        params.trans_place_mobile = "1";
        params.bank_province_name = bankProvince;
        params.bank_city_name = bankCity;
        params.sp_id = spId;
        FinanceRequestManager.getInstance().bondCard(params, new BondCardResponseListener(this),
                new BondCardErrorListener(this));
    }

    private void bindAgreement() {
        agreementLayout.setOnClickListener(new AgreementClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Card scan result: spaces are stripped, so "1234 5678" becomes "12345678". setText
            // fires afterTextChanged, which updates hasCardNum and the buttons.
            case 101: // 卡号
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String cardNumber = data.getStringExtra("Intent of result");
                    if (!TextUtils.isEmpty(cardNumber)) {
                        bankCardNumEdit.setText(cardNumber.replace(" ", ""));
                        // The stat event is recorded only when a non-empty number came back.
                        StatService.onEvent(this, StatEventIds.BANK_CARD_DETECTED, "eventLabel", 1);
                    }
                }
                break;
            // On OK, the retry count is reset and the auth result is queried. Any other result
            // clears smsCountingDown and receiptRequired, so the user can ask for a new code and
            // completion is no longer blocked by the receipt.
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    retryCount = 0;
                    queryAuthResult();
                } else {
                    smsCountingDown = false;
                    receiptRequired = false;
                    updateButtons();
                }
                break;
            default:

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
    public void afterTextChanged(Editable editable) {
        // Each field is matched by Editable identity, so only the flag of the field that changed
        // is recomputed.
        if (editable == bankCardNumEdit.getEditableText()) {
            String cardNumEdiText = bankCardNumEdit.getText().toString();
            Logger.debug("bondcard", "mBankCardNumEdiText length is " + cardNumEdiText.length());
            if (cardNumEdiText != null) {
                if (cardNumEdiText.length() > 0) {
                    hasCardNum = true;
                } else {
                    hasCardNum = false;
                }
            } else {
                hasCardNum = false;
            }
        }

        if (editable == phoneNumEdit.getEditableText()) {
            String phoneNum = phoneNumEdit.getText().toString();
            Logger.debug("bondcard", "mPhoneNum is " + phoneNum);
            if (phoneNum != null) {
                if (phoneNum.length() > 0) {
                    hasPhoneNum = true;
                } else {
                    hasPhoneNum = false;
                }
            } else {
                hasPhoneNum = false;
            }
        }

        if (editable == verifyMsgEdit.getEditableText()) {
            String verifyPwd = verifyMsgEdit.getText().toString();
            Logger.debug("bondcard", "verify length is " + verifyPwd.length());
            if (verifyPwd != null) {
                if (verifyPwd.length() > 0) {
                    hasVerifyMsg = true;
                } else {
                    hasVerifyMsg = false;
                }
            } else {
                hasVerifyMsg = false;
            }

        }

        // Runs after any change, even on a field that matched none of the three branches.
        updateButtons();

    }

    /**
     * Example: card, phone, bank type and agreement all set, no code typed, and bankCode "4004".
     * Completion is enabled because every SMS and receipt term is waived. With any other bankCode
     * it also needs hasVerifyMsg, hasVerifyCode and receiptRequired false. The get-code button
     * ignores the agreement and only needs card, phone, bank type and no countdown in progress.
     */
    private void updateButtons() {
        Logger.debug("bondcard", " hasCardNum is " + hasCardNum + " hasMobile is " + hasPhoneNum + " hasVerifyPwd is "
                + hasVerifyMsg + "hasAgree is " + hasAgree + " hasBankType is " + hasBankType);
        if (hasCardNum && hasPhoneNum && (hasVerifyMsg || isCiticBank()) && (hasVerifyCode || isCiticBank())
                && hasAgree && hasBankType && (!receiptRequired || isCiticBank())) {
            buyButton.setEnabled(true);
        } else {
            buyButton.setEnabled(false);
        }

        if (hasCardNum && hasPhoneNum && hasBankType && !smsCountingDown) {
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
        // The keyboard is hidden first so it does not cover the dialog or linger after finishing.
        hideKeyboard();
        if (showExitConfirm) {
            showBackDialog();
        } else {
            // Without confirmation, the caller receives RESULT_CANCELED.
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * The builder is created lazily on the first back press and reused each time after, so its
     * title, texts and listeners are set only once.
     */
    private void showBackDialog() {
        if (null == backDialogBuilder) {
            backDialogBuilder = new FinanceDialogWithTitleTwoBtn.Builder(this);
            backDialogBuilder.setTitle(getResources().getString(R.string.finance_common_tip));
            backDialogBuilder.setMessage(getResources().getString(R.string.back_from_bond_tips));
            backDialogBuilder.setCancelable(true);
            backDialogBuilder.setPositiveButton(getResources().getString(android.R.string.ok));
            backDialogBuilder.setPositiveBtnListener(new BackDialogConfirmListener(this));
            backDialogBuilder.setNegativeButton(getResources().getString(android.R.string.cancel));
            backDialogBuilder.setNegativeBtnListener(new BackDialogCancelListener(this));
        }
        backDialogBuilder.show();
    }

    /**
     * Builds a new dialog for every call and stores it in tipDialogBuilder so
     * TipDialogButtonListener can reach it. It is not cancelable, so the user must press OK.
     */
    private void showTip(String message) {
        FinanceDialog.Builder builder = tipDialogBuilder = new FinanceDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.finance_common_tip));
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setBtnText(getResources().getString(android.R.string.ok));
        builder.setButtonListener(new TipDialogButtonListener(this));
        builder.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves only when a bank is chosen, and saves selectPos together with it.
        if (selectBank != null && !TextUtils.isEmpty(selectBank)) {
            outState.putString("selectBank", selectBank);
            outState.putInt("selectPos", selectPos);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        selectBank = savedInstanceState.getString("selectBank");
        // getInt returns 0 when the key is absent, so selectPos becomes 0 rather than -1 when
        // nothing was saved.
        selectPos = savedInstanceState.getInt("selectPos");
        if (selectBank != null && !TextUtils.isEmpty(selectBank)) {
            // Posts message 1101 to the handler only when a non-empty bank name was restored.
            countdownHandler.sendEmptyMessage(1101);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * When a dialog is already showing it is kept, and the new message is not applied.
     */
    private void showProgress(String message) {
        if (null == progressDialog || !progressDialog.isShowing()) {
            progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, message, null, false);
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Requires smsResult to carry application_no from an earlier SMS response; the listeners
     * receive this activity.
     */
    private void queryAuthResult() {
        showProgress(getResources().getString(R.string.in_doing));
        FinanceRequestManager.getInstance().queryAuthResult(smsResult.application_no,
                new AuthResultResponseListener(this), new RequestErrorListener(
                this));
    }

    private void loadInitialData() {
        // Auth entry loads account auth info; every other entry goes straight to the candidate
        // bank list.
        if (fromAuth) {
            showProgress(getResources().getString(R.string.loading_tip));
            FinanceRequestManager.getInstance().queryAuthInfo(new AuthInfoResponseListener(this),
                    new RequestErrorListener(this));
        } else {
            requestBankInfo();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new BondCardHandler(this);

    @Override
    public void onTitleBackClick() {
        onBackPressed();
    }

    /**
     * Binds the card once its entries pass their checks, one request at a time.
     */
    @Override
    public void onCompleteClick() {
        // Validation runs before compareAndSet, so failed input never sets requestRunning. Once
        // set, the flag stays true after submitBondCard returns.
        hideKeyboard();
        if (checkBondInput() && requestRunning.compareAndSet(false, true)) {
            submitBondCard();
        }
    }

    @Override
    public void onAgreementClick() {
        // Flips the agreement, swaps the checkbox image to match, and re-evaluates the complete
        // button, which requires hasAgree.
        hasAgree = !hasAgree;
        agreementCheckbox.setImageResource(hasAgree ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
        updateButtons();
    }
}
