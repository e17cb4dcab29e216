/*
 * Drives a crowdfunding payment screen where the user enters a whole-yuan amount and a 6 to 20
 * character password, picks a bank card and accepts the agreement before the buy button enables.
 * onCreate shows a progress dialog, then runs login, an optional lock check, a user-status request
 * and a project-info refresh through ConsumeFinanceService. The replies arrive in separate
 * listener objects that read and write this activity's state through the static accessors: the
 * project, order and payment responses, payParams, the selected card and the inProgress flag.
 * Those helpers can call requestPayOrder, requestSignature, submitPay, openBankVerify,
 * queryPayStatus and scheduleTimeout as steps of a payment, and finishPayResult hands the outcome
 * to PayResultActivity. When feature flags allow, checkThreat starts a SafePay scan whose severe
 * results open a warning dialog.
 */
package com.baidu.finance.ui.crowdfunding2;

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
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.NetworkImageView;
import java.util.List;
import com.android.volley.VolleyError;
import com.baidu.seclab.sps.sdk.ScanConfig;
import com.baidu.finance.R;
import com.baidu.finance.cms.CmsManager;
import com.baidu.finance.cms.CmsThreatScanConfig;
import com.sylara.finance.lock.LockActivity;
import com.baidu.finance.model.BankChannelAvailaleQuery;
import com.baidu.finance.model.SelfChannelBankCardInfoQuery;
import com.baidu.security.cloud.model.ThreatInfo;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;
import com.baidu.finance.widget.FinanceDialogWithTitleTwoBtn;
import com.baidu.mobstat.StatService;
import com.baidu.seclab.sps.sdk.SafePay;
import com.baidu.seclab.sps.sdk.SafePayFactory;
import com.baidu.seclab.sps.sdk.ScanNotifier;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Timer;

import unnamed.PayOrderHandler;
import unnamed.PayOrderUserStatusListener;
import unnamed.PayOrderRefreshInfoListener;
import unnamed.PayOrderCreateListener;
import unnamed.PayOrderSignatureListener;
import unnamed.PayOrderSignatureErrorListener;
import unnamed.PayOrderTimeoutTask;
import unnamed.PayOrderSubmitListener;
import unnamed.PayOrderSubmitErrorListener;
import unnamed.PayOrderStatusListener;
import unnamed.PayOrderStatusErrorListener;
import unnamed.PayOrderBackClickListener;
import unnamed.ThreatConfigSuccessListener;
import unnamed.ThreatConfigErrorListener;
import unnamed.ScanNotifierImpl;
import unnamed.ThreatDetailClickListener;
import unnamed.ThreatIgnoreClickListener;
import unnamed.PayOrderMoreInfoClickListener;
import unnamed.PayOrderAmountDeleteClickListener;
import unnamed.PayOrderPasswordDeleteClickListener;
import unnamed.PayOrderPasswordSignClickListener;
import unnamed.PayOrderAgreementClickListener;
import unnamed.PayOrderBuyClickListener;
import unnamed.PayOrderLoginCallback;
import unnamed.PayOrderErrorListener;
import unnamed.PayParams;
import unnamed.EditTextHelper;
import unnamed.FeatureFlags;
import unnamed.ConsumeFinanceService;
import unnamed.ActivityTracker;
import unnamed.StatEventIds;
import unnamed.SafeScanCallback;
import com.baidu.finance.safepay.ScanThreatListActivity;

/**
 * One TextWatcher and one focus listener (this activity) serve both the amount and password
 * fields. The Host interfaces let separate scan and dialog listener classes call back into the
 * activity.
 */
public class PayOrderActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener,
        ScanNotifierImpl.Host, ThreatConfigSuccessListener.Host, ThreatConfigErrorListener.Host,
        ThreatDetailClickListener.Host, ThreatIgnoreClickListener.Host {

    /**
     * Built once in onCreate and exposed to helper classes through getConfirmDialogBuilder.
     */
    private FinanceDialogWithTitleTwoBtn.Builder confirmDialogBuilder;
    /**
     * Made non-cancelable in onCreate, so dialogs built from it cannot be dismissed with the back
     * key.
     */
    private FinanceDialog.Builder dialogBuilder;

    private TextView goodsNumView;
    private TextView profitsView;
    private TextView amountWarningView;
    private EditText payAmountEdit;
    private ImageView payAmountDeleteView;
    private EditText passwordEdit;
    private ImageView passwordDeleteView;
    private ImageView passwordSignView;
    private ImageView agreementCheckbox;
    private TextView agreementProtocolView;
    private Button buyButton;
    private TextView exceptedBenefitView;

    //传送参数

    private String projectCode;
    private String projectName;
    private String packageCode;
    private String projectCycle;

    private SelfChannelBankCardInfoQuery.BankCardInfo selectedBankCard;
    //存储创建订单返回所有数据
    private PayOrderResponse createOrderResponse;
    //支付返回所有数据
    private PayOrderResponse payResponse;
    /**
     * Starts as an empty response so it is never null, but its fields stay null until a helper
     * stores a real reply with setProjectResponse. validateAmount and the benefit calculation
     * parse those fields.
     */
    private PayOrderResponse projectResponse = new PayOrderResponse();
    /**
     * While true, updateSubmitButton keeps the buy button disabled; it is unboxed there with
     * !inProgress.
     */
    private Boolean inProgress = false;
    private boolean lockRequired = false;
    private boolean verified = false;

    /**
     * Starts checked; the agreement click listener can change it through setAgreementChecked.
     */
    private boolean agreementChecked = true;
    private RelativeLayout bankCardLayout;
    private String orderId;
    private SelfChannelBankCardInfoQuery bankCardInfoQuery;
    private BankChannelAvailaleQuery bankChannelQuery;

    /**
     * Collects the payment request: openBankVerify reads cardNo, phoneNo and bankCode from it,
     * onActivityResult adds verifyCode, and submitPay sends the whole object.
     */
    private PayParams payParams = new PayParams();
    private String sessionKey;

    private static final String TAG = PayOrderActivity.class.getName();
    private String lastInput = "";
    /**
     * Upper bound in yuan; afterTextChanged compares the typed amount against it directly, without
     * dividing by 100.
     */
    private long maxAmount;
    private Dialog progressDialog;


    @SuppressLint("HandlerLeak")
	private Handler handler = new PayOrderHandler(this);

    /**
     * Created when the activity is constructed; stopTimer cancels it and sets it to null, and
     * scheduleTimeout makes a new one when it is null.
     */
    Timer timer = new Timer();

    // Accessors used by the helper classes of this screen
    public static Dialog getProgressDialog(PayOrderActivity activity) {
        return activity.progressDialog;
    }

    public static Handler getHandler(PayOrderActivity activity) {
        return activity.handler;
    }

    public static String getProjectName(PayOrderActivity activity) {
        return activity.projectName;
    }

    public static void invokeQueryProjectInfo(PayOrderActivity activity) {
        activity.queryProjectInfo();
    }

    public static FinanceDialogWithTitleTwoBtn.Builder getConfirmDialogBuilder(PayOrderActivity activity) {
        return activity.confirmDialogBuilder;
    }

    public static void invokeRequestPayOrder(PayOrderActivity activity) {
        activity.requestPayOrder();
    }

    public static PayOrderResponse getProjectResponse(PayOrderActivity activity) {
        return activity.projectResponse;
    }

    public static TextView getGoodsNumView(PayOrderActivity activity) {
        return activity.goodsNumView;
    }

    public static TextView getProfitsView(PayOrderActivity activity) {
        return activity.profitsView;
    }

    public static long getMaxAmount(PayOrderActivity activity) {
        return activity.maxAmount;
    }

    public static TextView getAmountWarningView(PayOrderActivity activity) {
        return activity.amountWarningView;
    }

    public static TextView getAgreementProtocolView(PayOrderActivity activity) {
        return activity.agreementProtocolView;
    }

    public static void invokeRequestSignature(PayOrderActivity activity) {
        activity.requestSignature();
    }

    public static PayOrderResponse getPayResponse(PayOrderActivity activity) {
        return activity.payResponse;
    }

    public static SafePay getSafePay(PayOrderActivity activity) {
        return activity.safePay;
    }

    public static ArrayList getThreatInfos(PayOrderActivity activity) {
        return activity.threatInfos;
    }

    public static FinanceDialogWithTitleTwoBtn.Builder getThreatDialogBuilder(PayOrderActivity activity) {
        return activity.threatDialogBuilder;
    }

    /**
     * Each setter below stores its argument in the named field and returns that same value.
     */
    public static long setMaxAmount(PayOrderActivity activity, long maxAmount) {
        activity.maxAmount = maxAmount;
        return maxAmount;
    }

    public static Dialog setProgressDialog(PayOrderActivity activity, Dialog dialog) {
        activity.progressDialog = dialog;
        return dialog;
    }

    public static BankChannelAvailaleQuery setBankChannelQuery(PayOrderActivity activity, BankChannelAvailaleQuery query) {
        activity.bankChannelQuery = query;
        return query;
    }

    public static SelfChannelBankCardInfoQuery setBankCardInfoQuery(PayOrderActivity activity, SelfChannelBankCardInfoQuery query) {
        activity.bankCardInfoQuery = query;
        return query;
    }

    public static PayOrderResponse setProjectResponse(PayOrderActivity activity, PayOrderResponse response) {
        activity.projectResponse = response;
        return response;
    }

    public static ArrayList setThreatInfos(PayOrderActivity activity, ArrayList list) {
        activity.threatInfos = list;
        return list;
    }

    public static void invokeDismissProgress(PayOrderActivity activity) {
        activity.dismissProgress();
    }

    public static void invokeScheduleTimeout(PayOrderActivity activity, int timeout) {
        activity.scheduleTimeout(timeout);
    }

    public static void invokeShowThreatDialog(PayOrderActivity activity, Context context, ArrayList list) {
        activity.showThreatDialog(context, list);
    }

    public static void invokeApplyBankCard(PayOrderActivity activity, SelfChannelBankCardInfoQuery.BankCardInfo card) {
        activity.applyBankCard(card);
    }

    public static void invokeFinishPayResult(PayOrderActivity activity, Boolean queryTimeOut) {
        activity.finishPayResult(queryTimeOut);
    }

    public static void invokeQueryPayStatus(PayOrderActivity activity, String identification) {
        activity.queryPayStatus(identification);
    }

    public static boolean setLockRequired(PayOrderActivity activity, boolean lockRequired) {
        activity.lockRequired = lockRequired;
        return lockRequired;
    }

    public static RelativeLayout getBankCardLayout(PayOrderActivity activity) {
        return activity.bankCardLayout;
    }

    public static PayOrderResponse setCreateOrderResponse(PayOrderActivity activity, PayOrderResponse response) {
        activity.createOrderResponse = response;
        return response;
    }

    public static Boolean setInProgress(PayOrderActivity activity, Boolean inProgress) {
        activity.inProgress = inProgress;
        return inProgress;
    }

    public static String setSessionKey(PayOrderActivity activity, String sessionKey) {
        activity.sessionKey = sessionKey;
        return sessionKey;
    }

    public static boolean setVerified(PayOrderActivity activity, boolean verified) {
        activity.verified = verified;
        return verified;
    }

    public static PayOrderResponse setPayResponse(PayOrderActivity activity, PayOrderResponse response) {
        activity.payResponse = response;
        return response;
    }

    public static String getProjectCode(PayOrderActivity activity) {
        return activity.projectCode;
    }

    public static String setLastInput(PayOrderActivity activity, String lastInput) {
        activity.lastInput = lastInput;
        return lastInput;
    }

    public static boolean setAgreementChecked(PayOrderActivity activity, boolean agreementChecked) {
        activity.agreementChecked = agreementChecked;
        return agreementChecked;
    }

    public static SelfChannelBankCardInfoQuery getBankCardInfoQuery(PayOrderActivity activity) {
        return activity.bankCardInfoQuery;
    }

    public static String setOrderId(PayOrderActivity activity, String orderId) {
        activity.orderId = orderId;
        return orderId;
    }

    public static void invokeStartVerification(PayOrderActivity activity, boolean checkLevel) {
        activity.startVerification(checkLevel);
    }

    public static SelfChannelBankCardInfoQuery.BankCardInfo getSelectedBankCard(PayOrderActivity activity) {
        return activity.selectedBankCard;
    }

    public static void invokeCheckThreat(PayOrderActivity activity) {
        activity.checkThreat();
    }

    public static PayOrderResponse getCreateOrderResponse(PayOrderActivity activity) {
        return activity.createOrderResponse;
    }

    public static String getOrderId(PayOrderActivity activity) {
        return activity.orderId;
    }

    public static FinanceDialog.Builder getDialogBuilder(PayOrderActivity activity) {
        return activity.dialogBuilder;
    }

    public static void invokeStopTimer(PayOrderActivity activity) {
        activity.stopTimer();
    }

    public static boolean isLockRequired(PayOrderActivity activity) {
        return activity.lockRequired;
    }

    public static PayParams getPayParams(PayOrderActivity activity) {
        return activity.payParams;
    }

    public static String getPackageCode(PayOrderActivity activity) {
        return activity.packageCode;
    }

    public static EditText getPayAmountEdit(PayOrderActivity activity) {
        return activity.payAmountEdit;
    }

    public static String getSessionKey(PayOrderActivity activity) {
        return activity.sessionKey;
    }

    public static BankChannelAvailaleQuery getBankChannelQuery(PayOrderActivity activity) {
        return activity.bankChannelQuery;
    }

    public static void invokeOpenBankVerify(PayOrderActivity activity) {
        activity.openBankVerify();
    }

    public static void invokeSubmitPay(PayOrderActivity activity) {
        activity.submitPay();
    }

    public static String getLastInput(PayOrderActivity activity) {
        return activity.lastInput;
    }

    public static EditText getPasswordEdit(PayOrderActivity activity) {
        return activity.passwordEdit;
    }

    public static boolean isVerified(PayOrderActivity activity) {
        return activity.verified;
    }

    public static ImageView getPasswordSignView(PayOrderActivity activity) {
        return activity.passwordSignView;
    }

    public static boolean isAgreementChecked(PayOrderActivity activity) {
        return activity.agreementChecked;
    }

    public static ImageView getAgreementCheckbox(PayOrderActivity activity) {
        return activity.agreementCheckbox;
    }

    public static void invokeUpdateSubmitButton(PayOrderActivity activity) {
        activity.updateSubmitButton();
    }

    public static boolean invokeValidateAmount(PayOrderActivity activity) {
        return activity.validateAmount();
    }

    /**
     * Launches this screen with the four extras that initExtras reads back; the key strings must
     * match in both places.
     */
    public static void start(Context context, String projectCode, String projectName, String packageCode, String projectCycle){
        Intent intent = new Intent(context, PayOrderActivity.class);
        intent.putExtra("project_code", projectCode);
        intent.putExtra("project_name", projectName);
        intent.putExtra("package_code",packageCode);
        intent.putExtra("project_cycle", projectCycle);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cf2_payment);
        // The dialog is shown before any request starts and stays up until dismissProgress runs.
        progressDialog =  BaiduFinanceDialogUtils.getProgressDialog(this, getString(R.string.loading_tip), null, true);
        progressDialog.show();
        dialogBuilder = new FinanceDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        confirmDialogBuilder = new FinanceDialogWithTitleTwoBtn.Builder(this);
        // Must run before initViews, because initViews puts projectName in the title bar.
        initExtras();
        initViews();
        checkAccountLogin();
        // Starts with the button disabled, because both fields are empty and no card is selected
        // yet.
        updateSubmitButton();

        // Paired with ActivityTracker.unregister in onDestroy.
        ActivityTracker.register(this);
    }

    private void initExtras() {
        Intent intent = getIntent();
        projectCode = intent.getStringExtra("project_code");
        projectName = intent.getStringExtra("project_name");
        packageCode = intent.getStringExtra("package_code");
        projectCycle = intent.getStringExtra("project_cycle");
    }


    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.baidu_finance_title);
        titleView.setText(projectName);

        ImageView leftButton = (ImageView) findViewById(R.id.finance_title_left_btn);
        leftButton.setImageResource(R.drawable.back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new PayOrderBackClickListener(this));

        goodsNumView = (TextView) findViewById(R.id.goods_num);
        profitsView = (TextView) findViewById(R.id.profits);

        findViewById(R.id.more_info).setOnClickListener(new PayOrderMoreInfoClickListener(this));

        bankCardLayout = (RelativeLayout) findViewById(R.id.which_bank_card_layout);

        amountWarningView = (TextView) findViewById(R.id.amount_warning);
        payAmountEdit = (EditText) findViewById(R.id.pay_amount);
        // The same watcher is added to passwordEdit below; afterTextChanged tells the two fields
        // apart by their Editable.
        payAmountEdit.addTextChangedListener(PayOrderActivity.this);
        payAmountEdit.setOnFocusChangeListener(this);
        // Both input fields start disabled; nothing in this class turns them back on.
        payAmountEdit.setEnabled(false);
        payAmountDeleteView = (ImageView) findViewById(R.id.pay_amount_delete);
        payAmountDeleteView.setOnClickListener(new PayOrderAmountDeleteClickListener(this));
        exceptedBenefitView = (TextView) findViewById(R.id.excepted_benefit);

        //用户输入密码
        passwordEdit = (EditText) findViewById(R.id.bfb_password);
        // Masks the typed characters so the password is not shown as plain text.
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordEdit.addTextChangedListener(PayOrderActivity.this);
        passwordEdit.setOnFocusChangeListener(this);
        passwordEdit.setEnabled(false);
        passwordDeleteView = (ImageView) findViewById(R.id.password_delete);
        passwordDeleteView.setOnClickListener(new PayOrderPasswordDeleteClickListener(this));
        passwordSignView = (ImageView) findViewById(R.id.password_sign);
        passwordSignView.setOnClickListener(new PayOrderPasswordSignClickListener(this));

        agreementCheckbox = (ImageView) findViewById(R.id.agreement_checkbox);
        agreementCheckbox.setOnClickListener(new PayOrderAgreementClickListener(this));

        buyButton = (Button) findViewById(R.id.buy_btn);
        buyButton.setText("确认支付");
        buyButton.setOnClickListener(new PayOrderBuyClickListener(this));

        agreementProtocolView = (TextView) findViewById(R.id.agreement_protocol);
    }

    private void checkAccountLogin() {
        // A user who is not logged in goes through mAccount.login with PayOrderLoginCallback. A
        // logged-in user skips straight to verification without the lock check.
        if (!mAccount.isLogin()) {
            mAccount.login(new PayOrderLoginCallback(this), this, 2);
        } else {
            startVerification(false);
        }
    }

    private void startVerification(boolean checkLevel) {
        // The lock screen is shown only when the caller asks for a level check and the account has
        // a lock enabled. Otherwise the flow goes on to the status request.
        if (checkLevel && mAccount.isLockEnabled()) {
            LockActivity.start(this, 1);
        } else {
            requestProjectInfo();
        }
    }

    private void requestProjectInfo() {
        // Despite the method name, this asks the service for the user's status;
        // PayOrderUserStatusListener handles the reply and PayOrderErrorListener handles failures.
        ConsumeFinanceService.getInstance().checkUserStatus(new PayOrderUserStatusListener(this),
                new PayOrderErrorListener(this, this));
    }


    private void queryProjectInfo() {
        // Refreshes the project by projectCode. Results from request codes 85 and 86 call this
        // again on RESULT_OK.
        ConsumeFinanceService.getInstance().refreshProjectInfo(projectCode, new PayOrderRefreshInfoListener(this),
                new PayOrderErrorListener(this, this));
    }

    /**
     * create the pay order
     */
    private void requestPayOrder() {
        // Creates an order for the project and package passed in the launch intent;
        // PayOrderCreateListener receives the reply.
        ConsumeFinanceService.getInstance().createPayOrder(projectCode, packageCode, new PayOrderCreateListener(this),
                new PayOrderErrorListener(this, this));
    }

    private void requestSignature() {
        ConsumeFinanceService.getInstance().getSignature(new PayOrderSignatureListener(this),
                new PayOrderSignatureErrorListener(this));
    }

    private void finishPayResult(Boolean queryTimeOut) {

        // Logs the pay-result event, labelled with projectName, or with "eventLabel" when the name
        // is empty.
        StatService.onEvent(this, StatEventIds.PAY_RESULT, TextUtils.isEmpty(projectName) ? "eventLabel" : projectName, 1);
        Intent intent = new Intent();
        intent.putExtra("queryTimeOut", queryTimeOut);
        intent.putExtra("project_code", projectCode);
        intent.putExtra("project_name", projectName);
        intent.putExtra("element_count", projectResponse.element_count);
        // Needs payResponse and selectedBankCard to be set, and display_account_no to be at least
        // 8 characters long, before this runs.
        intent.putExtra("pay_time", payResponse.pay_time);
        intent.putExtra("pay_result", payResponse.ret);
        intent.putExtra("pay_result_msg", payResponse.ret_msg);
        intent.putExtra("order_id", orderId);
        // Appends two zeros to turn whole yuan into fen, the unit of the server's limits; an
        // amount of "500" is sent as "50000".
        intent.putExtra("amount", payParams.amount + "00");
        intent.putExtra("pay_channel", selectedBankCard.bank_name + "尾号" + selectedBankCard.display_account_no.substring(4, 8));
        intent.setClass(PayOrderActivity.this, PayResultActivity.class);
        startActivityForResult(intent, 99);
        // Closes this screen right after launching the result screen, so the payment page is not
        // left on the back stack.
        finish();
    }

    /**
     * 验证投钱 amount
     */
    private boolean validateAmount() {
        boolean validated = false;
        String amountString = payAmountEdit.getText().toString();
        // Reads the first character, so this expects a non-empty field; a leading "0", as in
        // "0500", is rejected as a bad format.
        String headString = amountString.substring(0, 1);
        if (headString.equals("0")) {
            Toast.makeText(PayOrderActivity.this, "金额格式不正确", Toast.LENGTH_SHORT).show();
        } else if (Long.valueOf(amountString) > Long.valueOf(projectResponse.person_day_limit) / 100 || Long.valueOf(amountString) > Long.valueOf(projectResponse.single_limit) / 100) {
            Toast.makeText(PayOrderActivity.this, "投钱金额超出限额", Toast.LENGTH_SHORT).show();
        } else if (Long.valueOf(amountString) < Long.valueOf(projectResponse.trans_min_limit) / 100) {
            Toast.makeText(PayOrderActivity.this, "投钱金额小于起购金额", Toast.LENGTH_SHORT).show();
        } else {
            validated = true;
        }
        return validated;
    }

    /**
     * set selectCard
     */
    private void applyBankCard(SelfChannelBankCardInfoQuery.BankCardInfo card) {
        // A null card leaves the current selection and the views unchanged.
        if (card != null) {
            selectedBankCard = card;
            NetworkImageView bankIconView = (NetworkImageView) bankCardLayout.findViewById(R.id.finance_bank_icon);
            // The icon URL is built from the bank code, so each bank maps to its own
            // ic_<bank_code>.png image.
            bankIconView.setImageUrl("https://finance.example/content/resource/mobile/bank/ic_" + card.bank_code + ".png", CmsManager.getInstance().getImageLoader());
            TextView cardInfoView = (TextView) bankCardLayout.findViewById(R.id.bank_card_info);
            // Shows the bank name and the characters at indexes 4 to 7 of the displayed account
            // number.
            cardInfoView.setText(card.bank_name + " 尾号" + card.display_account_no.substring(4, 8));
            // Picking a card can satisfy the last missing condition, so the button state is
            // checked again.
            updateSubmitButton();
        }
    }

    private void updateSubmitButton() {
        // With no editable text on either field, the button stays disabled.
        if (passwordEdit.getEditableText() != null && payAmountEdit.getEditableText() != null) {
            String password = passwordEdit.getEditableText().toString();
            String amount = payAmountEdit.getEditableText().toString();
            // The button enables only when all of these hold: the password is 6 to 20 characters,
            // the amount is non-empty, a card is selected, no request is in progress, and the
            // agreement is checked.
            buyButton.setEnabled(
                    password.length() >= 6
                            && password.length() <= 20
                            && amount.length() > 0
                            && selectedBankCard != null && !inProgress
                            && agreementChecked
            );
        } else {
            buyButton.setEnabled(false);
        }
    }

    /**
     * timeOut in seconds
     */
    private void scheduleTimeout(int timeout) {
        // A java.util.Timer cannot take new tasks once it has been cancelled, so after stopTimer a
        // fresh one is created here.
        if (timer == null) {
            timer = new Timer();
        }
        // The argument is in seconds; a timeout of 30 schedules PayOrderTimeoutTask after 30000
        // ms.
        timer.schedule(new PayOrderTimeoutTask(this), timeout * 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            // Cancelling discards any pending timeout task, and setting the field to null lets the
            // next scheduleTimeout build a new timer.
            timer.cancel();
            timer = null;
        }
    }

    private void dismissProgress() {
        // Safe to call repeatedly: nothing happens if the dialog was never created or is already
        // hidden.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.unregister(this);
        // Drops any queued messages so they are not handled after the activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Stops a pending timeout task from firing after the screen is destroyed.
        stopTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Compares object identity to find which of the two watched fields changed; both branches
        // end at updateSubmitButton.
        if (s == passwordEdit.getEditableText()) {
            EditTextHelper.apply(passwordEdit);
            if (passwordEdit.length() > 0) {
                passwordDeleteView.setVisibility(View.VISIBLE);
            } else {
                passwordDeleteView.setVisibility(View.GONE);
            }
        }

        if (s == payAmountEdit.getEditableText()) {
            // The estimate is skipped for empty input and for a leading "0". Those cases hide the
            // benefit line instead.
            if (payAmountEdit.getText() != null && !"".equals(payAmountEdit.getText().toString()) && !payAmountEdit.getText().toString().substring(0, 1).equals("0")) {
                if (Long.valueOf(payAmountEdit.getText().toString()) > maxAmount) {
                    // Shows the allowed range; with trans_min_limit "10000" and maxAmount 50000,
                    // the text reads 100 to 50000 yuan.
                    exceptedBenefitView.setText("投钱金额应在" + Long.valueOf(projectResponse.trans_min_limit) / 100 + "元至" + maxAmount + "元之间");
                    exceptedBenefitView.setVisibility(View.VISIBLE);
                } else {
                    // 用户输入投钱金额之后，计算预期补偿金额
                    float testFloat = Long.valueOf(payAmountEdit.getText().toString()) * Float.valueOf(projectResponse.estimated_rate_of_yield) / 100 * Integer.valueOf(projectCycle) / 365;
                    // Rounds half-up to 2 decimals, so the example above shows 11.10.
                    BigDecimal b = new BigDecimal(testFloat).setScale(2, BigDecimal.ROUND_HALF_UP);
                    exceptedBenefitView.setText("预期补偿金额：\n" + b + "元");
                    exceptedBenefitView.setVisibility(View.VISIBLE);
                }
            } else {
                exceptedBenefitView.setVisibility(View.GONE);
            }
            if (payAmountEdit.length() > 0) {
                payAmountDeleteView.setVisibility(View.VISIBLE);
            } else {
                payAmountDeleteView.setVisibility(View.GONE);
            }

        }
        // Runs for every change to either field, so the button tracks the password length and the
        // amount as they are typed.
        updateSubmitButton();
    }

    /**
     * focus changes style the amount input and toggle the delete icons
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (v == payAmountEdit) {
            if (hasFocus) {
                if (payAmountEdit.length() > 0) {
                    payAmountDeleteView.setVisibility(View.VISIBLE);
                }
                // Gaining focus restores the normal gray text color, undoing the red set when a
                // bad amount loses focus.
                payAmountEdit.setTextColor(getResources().getColor(R.color.v2_gray));
            } else {
                payAmountDeleteView.setVisibility(View.GONE);
                exceptedBenefitView.setVisibility(View.GONE);
                // Leaving the field with a leading "0" marks the text red and shows a centered
                // format toast; the value itself is left as typed.
                if (payAmountEdit.getText() != null && !"".equals(payAmountEdit.getText().toString()) && payAmountEdit.getText().toString().substring(0, 1).equals("0")) {
                    payAmountEdit.setTextColor(getResources().getColor(R.color.v2_red_dark));
                    Toast toast = Toast.makeText(PayOrderActivity.this, "金额格式不正确", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            }
        } else if (v == passwordEdit) {
            if (hasFocus) {
                if (passwordEdit.length() > 0) {
                    passwordDeleteView.setVisibility(View.VISIBLE);
                }
            } else {
                // The delete icons show only while their field has focus and contains text.
                passwordDeleteView.setVisibility(View.GONE);
            }
        }
    }

    private void submitPay() {
        // Sends payParams as built so far; PayOrderSubmitListener and PayOrderSubmitErrorListener
        // handle the reply.
        ConsumeFinanceService.getInstance().pay(payParams,
                new PayOrderSubmitListener(this),
                new PayOrderSubmitErrorListener(this));
    }

    private void openBankVerify() {
        // 跳转到银行卡验证界面
        Intent intent = new Intent();
        // Passes the card number, phone number and bank code to the verification screen; its reply
        // comes back under request code 2002.
        intent.putExtra("CARD_NO", payParams.cardNo);
        intent.putExtra("PHONE_NO", payParams.phoneNo);
        intent.putExtra("BANK_CODE", payParams.bankCode);
        intent.setClass(this, BankCardVerifyActivity.class);
        startActivityForResult(intent, 2002);
    }

    /**
     * query pay status
     */
    private void queryPayStatus(String identification) {
        // Asks for the status of the payment named by identification; the result goes to
        // PayOrderStatusListener.
        ConsumeFinanceService.getInstance().queryPayStatus("1", identification,
                new PayOrderStatusListener(this), new PayOrderStatusErrorListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // Any result other than RESULT_OK for request 2 closes the payment screen.
                if (resultCode != Activity.RESULT_OK) {
                    dismissProgress();
                    finish();
                }
                break;
            case 2002:
                if (resultCode == Activity.RESULT_OK) {
                    // The verification code from BankCardVerifyActivity is stored before the
                    // payment is submitted again with it.
                    payParams.verifyCode = data.getStringExtra("VCODE");
                    submitPay();
                }
                break;
            case 2003:
                if (resultCode == Activity.RESULT_OK) {
                    // Takes both the chosen card and the refreshed card-list query from the
                    // result; a null card is ignored by applyBankCard.
                    SelfChannelBankCardInfoQuery.BankCardInfo chosenCard = (SelfChannelBankCardInfoQuery.BankCardInfo) data.getSerializableExtra("chosen_card");
                    bankCardInfoQuery = (SelfChannelBankCardInfoQuery) data.getSerializableExtra("bank_card_info");
                    applyBankCard(chosenCard);
                }
                break;
            case 85:
                // On RESULT_OK the project info is refreshed; any other result closes the screen.
                if (resultCode == Activity.RESULT_OK) {
                    queryProjectInfo();
                } else {
                    dismissProgress();
                    finish();
                }
                break;
            case 86:
                if (resultCode == RESULT_OK) {
                    queryProjectInfo();
                } else {
                    dismissProgress();
                    finish();
                }
                break;
            case 99:
                // Sets result code 16 for the caller, then closes this screen.
                setResult(16);
                dismissProgress();
                finish();
                break;

            case 10001:
                // OK, cancelled or custom code 10 all restart the status request; any other result
                // code does nothing.
                switch (resultCode) {
                    case RESULT_OK:
                    case RESULT_CANCELED:
                    case 10:
                        requestProjectInfo();
                        break;
                }

                break;
        }
    }

    /**
     * Holds the latest scan results. It is updated in place, so the dialog's detail listener,
     * which keeps this same list, always sees the current contents.
     */
    private ArrayList<com.baidu.security.cloud.model.ThreatInfo> threatInfos;
    private FinanceDialogWithTitleTwoBtn.Builder threatDialogBuilder;
    private SafePay safePay;

    private void checkThreat() {
        // Created before any scan can report, because onScanResults fills this list without a null
        // check.
        if (threatInfos == null) {
            threatInfos = new ArrayList<ThreatInfo>();
        }
        // Scanning happens only when flag test3 or test4 is on. The scan starts before the config
        // request, so a config failure does not stop it.
        if (FeatureFlags.getInstance(this).isEnabled("test3") || FeatureFlags.getInstance(this).isEnabled("test4")) {
            scanThreats();
            CmsManager.getInstance().getThreatScanConfig("https://finance.example/content/resource/mobile/threat_scan.cfg",
                    newThreatConfigListener(),
                    newThreatConfigErrorListener());
        }
    }

    private Response.Listener<CmsThreatScanConfig> newThreatConfigListener() {
        return new ThreatConfigSuccessListener(this);
    }

    private Response.ErrorListener newThreatConfigErrorListener() {
        return new ThreatConfigErrorListener(this);
    }

    private void scanThreats() {
        configureSafePay(false);
    }

    private void configureSafePay(boolean updateSafePayInfo) {
        if (safePay == null) {
            safePay = SafePayFactory.getSafePay(getApplicationContext());
        }
        // Builds a bit set: test3 gives 2, test4 adds 4, and test1 adds 8 only when
        // updateSafePayInfo is true. scanThreats passes false, so with test3 and test4 on the
        // value is 6.
        int threatCheckTypes = 0;
        if (FeatureFlags.getInstance(this).isEnabled("test3")) {
            threatCheckTypes = 2;
        }
        if (FeatureFlags.getInstance(this).isEnabled("test4")) {
            threatCheckTypes |= 4;
        }
        if ((FeatureFlags.getInstance(this).isEnabled("test1")) && updateSafePayInfo) {
            threatCheckTypes |= 8;
        }
        // No scan starts unless scanning is enabled and at least one check bit is set;
        // ScanConfig.level is a static setting shared by the whole SDK.
        if (FeatureFlags.getInstance(this).isScanEnabled() && threatCheckTypes != 0) {
            ScanConfig.level = threatCheckTypes;
            safePay.setForceNotify(true);
            safePay.setMaxThreads(7);
            SafeScanCallback config = new SafeScanCallback(this);
            safePay.addNotifier(config);
            // scanNotifier is set when the activity is constructed, so it already exists here; its
            // callbacks arrive through onScanResults.
            safePay.scan(scanNotifier);
        }
    }

    private void showThreatDialog(final Context context, final ArrayList<ThreatInfo> threatInfos) {
        // Built only once; later calls reuse the first context and list, which stays valid because
        // threatInfos is changed in place.
        if (threatDialogBuilder == null) {
            threatDialogBuilder = new FinanceDialogWithTitleTwoBtn.Builder(context);
            threatDialogBuilder.setTitle(getString(R.string.scan_tips));
            threatDialogBuilder.setMessage(getString(R.string.scan_pay_has_threat));
            threatDialogBuilder.setCancelable(true);
            threatDialogBuilder.setPositiveButton(getString(R.string.scan_pay_show_detail));
            threatDialogBuilder.setPositiveBtnListener(new ThreatDetailClickListener(this, context, threatInfos));
            threatDialogBuilder.setNegativeButton(context.getString(R.string.scan_pay_ignore));
            threatDialogBuilder.setNegativeBtnListener(new ThreatIgnoreClickListener(this));
        }
        // A null context skips showing the dialog, and exceptions from show, for example when a
        // window cannot be displayed, are caught and printed.
        if (context != null) {
            try {
                threatDialogBuilder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onScanResults(List results, boolean severity) {
        if (severity && results != null && !results.isEmpty()) {
            // Acts only on severe, non-empty results, replacing the list contents rather than the
            // list object.
            threatInfos.clear();
            threatInfos.addAll(results);
            showThreatDialog(this, threatInfos);
        }
    }

    @Override
    public void onScanCompleted() {
    }

    /**
     * The scan's settings are the SDK's own; the payment only waits for the scan's results.
     */
    @Override
    public void onThreatConfig(CmsThreatScanConfig config) {
    }

    @Override
    public void onThreatConfigError(VolleyError error) {
    }

    @Override
    public void onThreatDetailClick(Context context, List<ThreatInfo> threats) {
        // Closes the warning and opens the threat list screen; the threats argument is not passed
        // to it.
        threatDialogBuilder.dismiss();
        Intent intent = new Intent(context, ScanThreatListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onThreatIgnoreClick() {
        threatDialogBuilder.dismiss();
    }

    /**
     * Created during construction, before onCreate, so configureSafePay can pass it to the SDK.
     */
    private ScanNotifier scanNotifier = new ScanNotifierImpl(this);
}
