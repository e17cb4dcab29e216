/*
 * Collects a pay password and a bank card to pay one order, submits the payment, and then opens
 * ResultOfCrowdBuyActivity with the outcome. onCreate reads the order from the intent, builds the
 * views and requests the user's bank cards. The success callback for that request picks the card
 * to show and may then start a device threat scan, whose findings raise a dialog. The pay button's
 * state is decided only in updatePayButtonState, which runs after every card, text or request
 * change. Listener, handler and timer-task objects are built with this activity and call back into
 * it through its Host interfaces and the static accessors below.
 */
package com.baidu.finance.ui.cfTrade;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.NetworkImageView;
import android.widget.ArrayAdapter;
import java.util.List;
import com.android.volley.VolleyError;
import com.baidu.seclab.sps.sdk.ScanConfig;
import android.widget.Toast;
import com.baidu.finance.R;
import com.baidu.finance.cms.CmsManager;
import com.baidu.finance.cms.CmsThreatScanConfig;
import com.baidu.finance.model.BankCardInfoQuery;
import com.baidu.finance.model.BankCardInfoQuery.BankCardInfo;
import com.baidu.finance.model.BankChannelAvailaleQuery;
import com.baidu.finance.model.CfProductPayParam;
import com.baidu.finance.model.CfProductPayResult;
import com.baidu.finance.model.QueryCfProductPayResult;
import com.baidu.security.cloud.model.ThreatInfo;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;
import com.baidu.finance.widget.FinanceDialogWithTitleTwoBtn;
import com.baidu.finance.ui.mine.NoScrollListView;
import com.baidu.mobstat.StatService;
import com.baidu.seclab.sps.sdk.SafePay;
import com.baidu.seclab.sps.sdk.SafePayFactory;
import com.baidu.seclab.sps.sdk.ScanNotifier;

import java.util.ArrayList;
import java.util.Timer;

import unnamed.MoneyUtils;
import unnamed.Logger;
import unnamed.FeatureFlags;
import com.baidu.finance.utils.StringUtils;
import unnamed.FinanceRequestManager;
import unnamed.StatEventIds;
import unnamed.SafeScanCallback;
import unnamed.OrderPayHandler;
import unnamed.QueryOrderSuccessListener;
import unnamed.QueryOrderErrorListener;
import unnamed.ThreatConfigSuccessListener;
import unnamed.ThreatConfigErrorListener;
import unnamed.ScanNotifierImpl;
import unnamed.ThreatDetailClickListener;
import unnamed.ThreatIgnoreClickListener;
import unnamed.BackClickListener;
import unnamed.PayClickListener;
import unnamed.BankCardItemClickListener;
import unnamed.ScheduleTimeoutTask;
import unnamed.PaySuccessListener;
import unnamed.PayErrorListener;
import unnamed.BankInfoSuccessListener;
import unnamed.BankInfoErrorListener;
import com.baidu.finance.safepay.ScanThreatListActivity;

public class OrderPay extends BaseActivity implements TextWatcher, PayClickListener.Host, BankCardItemClickListener.Host,
        BankInfoSuccessListener.Host<BankCardInfoQuery>, BankInfoErrorListener.Host, PayErrorListener.Host,
        ScanNotifierImpl.Host, ThreatConfigSuccessListener.Host, ThreatConfigErrorListener.Host,
        ThreatDetailClickListener.Host, ThreatIgnoreClickListener.Host {

    /**
     * Request code for the result page; onActivityResult matches it and closes this screen when
     * that page returns.
     */
    public static final int CHECK_PAY_RESULT = 99;

    private String orderId;
    private BankCardInfoQuery bankCardInfoQuery;
    private BankChannelAvailaleQuery bankChannelQuery;
    private QueryCfProductPayResult queryResult;
    private BankCardInfo selectedBankCard;
    private CfProductPayResult payResult;

    private Button payButton;
    private EditText passwordInput;
    private ListAdapter bankCardAdapter;
    private ViewGroup bankCardLayout;
    /**
     * Neither countdownSeconds nor retryCount is read or changed by this class's own methods;
     * other objects reach them through getCountdownSeconds and decrementRetryCount.
     */
    private int countdownSeconds = 60;
    private int retryCount = 5;
    private String projectCode;
    private String projectName;
    private Dialog progressDialog;
    @SuppressLint("HandlerLeak")
    private Handler handler = new OrderPayHandler(this);
    /**
     * Set to null by cancelTimeout and rebuilt by scheduleTimeout, because a cancelled Timer
     * cannot accept new tasks.
     */
    Timer timer = new Timer();
    private FinanceDialog.Builder financeDialogBuilder;
    private FinanceDialogWithTitleTwoBtn.Builder threatDialogBuilder;
    /**
     * True while a pay request is outstanding, so updatePayButtonState keeps the button disabled
     * and a second tap cannot submit again.
     */
    private Boolean payInProgress = false;

    /**
     * Static, so one list is shared by every OrderPay instance and outlives any single screen;
     * checkThreatScan creates it before a scan can run, and onScanResults refills it in place.
     */
    public static ArrayList<ThreatInfo> threatList;
    private SafePay safePay;
    /**
     * Cleared by onScanCompleted; within this class only setThreatScanning can set it true.
     */
    private boolean threatScanning = false;
    /**
     * Handed to every safePay.scan call; it is built with this activity as its host.
     */
    private ScanNotifier scanNotifier = new ScanNotifierImpl(this);

    // Accessors used by the listeners, callbacks and tasks bound to this screen
    public static String getOrderId(OrderPay pay) {
        return pay.orderId;
    }

    public static String getProjectCode(OrderPay pay) {
        return pay.projectCode;
    }

    public static Dialog getProgressDialog(OrderPay pay) {
        return pay.progressDialog;
    }

    public static Handler getHandler(OrderPay pay) {
        return pay.handler;
    }

    public static int getCountdownSeconds(OrderPay pay) {
        return pay.countdownSeconds;
    }

    /**
     * Post-decrement: returns the retries left before this one is used.
     */
    public static int decrementRetryCount(OrderPay pay) {
        return pay.retryCount--;
    }

    public static BankCardInfoQuery setBankCardInfoQuery(OrderPay pay, BankCardInfoQuery query) {
        pay.bankCardInfoQuery = query;
        return query;
    }

    public static BankCardInfoQuery getBankCardInfoQuery(OrderPay pay) {
        return pay.bankCardInfoQuery;
    }

    public static ListAdapter setBankCardAdapter(OrderPay pay, ListAdapter adapter) {
        pay.bankCardAdapter = adapter;
        return adapter;
    }

    public static ViewGroup getBankCardLayout(OrderPay pay) {
        return pay.bankCardLayout;
    }

    public static QueryCfProductPayResult setQueryResult(OrderPay pay, QueryCfProductPayResult result) {
        pay.queryResult = result;
        return result;
    }

    public static CfProductPayResult setPayResult(OrderPay pay, CfProductPayResult result) {
        pay.payResult = result;
        return result;
    }

    public static Boolean setPayInProgress(OrderPay pay, Boolean inProgress) {
        pay.payInProgress = inProgress;
        return inProgress;
    }

    public static FinanceDialog.Builder getFinanceDialogBuilder(OrderPay pay) {
        return pay.financeDialogBuilder;
    }

    public static FinanceDialogWithTitleTwoBtn.Builder getThreatDialogBuilder(OrderPay pay) {
        return pay.threatDialogBuilder;
    }

    public static void callShowBankCard(OrderPay pay, BankCardInfo bankCard) {
        pay.showBankCard(bankCard);
    }

    public static void callShowBankCardSelector(OrderPay pay) {
        pay.showBankCardSelector();
    }

    public static void callUpdatePayButtonState(OrderPay pay) {
        pay.updatePayButtonState();
    }

    public static void callSubmitPayment(OrderPay pay) {
        pay.submitPayment();
    }

    public static void callQueryOrderStatus(OrderPay pay, String orderId) {
        pay.queryOrderStatus(orderId);
    }

    public static void callScheduleTimeout(OrderPay pay, int timeout) {
        pay.scheduleTimeout(timeout);
    }

    public static void callCancelTimeout(OrderPay pay) {
        pay.cancelTimeout();
    }

    public static void callGotoResultPage(OrderPay pay, Boolean isQueryTimeout) {
        pay.gotoResultPage(isQueryTimeout);
    }

    public static void callCheckThreatScan(OrderPay pay) {
        pay.checkThreatScan();
    }

    public static void callStartScan(OrderPay pay, boolean isManual) {
        pay.startScan(isManual);
    }

    public static void callShowThreatDialog(OrderPay pay, Context context, ArrayList<ThreatInfo> threatList) {
        pay.showThreatDialog(context, threatList);
    }

    public static boolean isThreatScanning(OrderPay pay) {
        return pay.threatScanning;
    }

    public static boolean setThreatScanning(OrderPay pay, boolean scanning) {
        pay.threatScanning = scanning;
        return scanning;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters: extras are loaded before queryBankInfo because the card
        // request sends projectCode. The views exist before updatePayButtonState reads the
        // password field and the button. financeDialogBuilder is ready before any card callback
        // can call showFinishDialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_cf_trade_pay_layout);
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(
                this, getResources().getString(R.string.loading_tip), null, true);
        financeDialogBuilder = new FinanceDialog.Builder(this);
        financeDialogBuilder.setCancelable(false);
        loadIntentExtras();
        initViews();
        updatePayButtonState();
        queryBankInfo();
    }

    private void loadIntentExtras() {
        // Bundle.getString gives null for a missing key; orderId is later sent in the pay request
        // and passed on to the result page.
        this.orderId = getIntent().getExtras().getString("ORDER_ID");
        this.projectCode = getIntent().getExtras().getString("PROJECT_CODE");
        this.projectName = getIntent().getExtras().getString("PROJECT_NAME");
    }

    private void initViews() {
        // title
        TextView titleTextView = (TextView) findViewById(R.id.baidu_finance_title);
        titleTextView.setText("支付确认");
        ImageView leftBtnImageView = (ImageView) findViewById(R.id.finance_title_left_btn);
        leftBtnImageView.setImageResource(R.drawable.back);
        leftBtnImageView.setVisibility(View.VISIBLE);
        leftBtnImageView.setOnClickListener(new BackClickListener(this));

        // middle
        this.bankCardLayout = (ViewGroup) findViewById(R.id.which_bank_card_layout);
        TextView tv = (TextView) bankCardLayout.findViewById(R.id.general_usage_tip);
        tv.setVisibility(View.VISIBLE);
        tv.setText(R.string.paying_bank_tip);

        // bottom
        this.payButton = (Button) findViewById(R.id.buy_btn);
        this.payButton.setText("确认支付");
        // A tap reaches onPayClick and then submitPayment; the button starts disabled because
        // onCreate runs updatePayButtonState right after this.
        this.payButton.setOnClickListener(new PayClickListener(this));

        this.passwordInput = (EditText) findViewById(R.id.bfb_password);
        // This activity is the watcher, so every edit runs afterTextChanged, which strips spaces
        // and re-evaluates the button.
        this.passwordInput.addTextChangedListener(this);
    }

    private void queryBankInfo() {
        String queryingBankInfoTips = getResources().getString(R.string.finance_buy_query_bank_info);
        // Dismisses any dialog still showing, such as the loading one built in onCreate, before
        // the field is replaced, so the old dialog cannot be left on screen with nothing holding
        // it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, queryingBankInfoTips, null, false);
        progressDialog.show();
        // Both callbacks dismiss this dialog; success continues in onBankInfoSuccess, and failure
        // ends the screen through showFinishDialog.
        FinanceRequestManager.getInstance().queryBankCardInfo(projectCode,
                new BankInfoSuccessListener(this, this),
                new BankInfoErrorListener(this, this));
    }

    /**
     * The user's cards: the default pay card (else the first) is shown and a tap on it picks
     * another; then the payment's environment may be scanned. Without a card nothing can be paid.
     */
    @Override
    public void onBankInfoSuccess(BankCardInfoQuery query) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A ret other than "0", or a null or empty card list, ends the screen with the server's
        // message, or with a prompt to bind a card when that message is empty.
        if (!"0".equals(query.ret) || query.bank_item_list == null || query.bank_item_list.isEmpty()) {
            showFinishDialog(TextUtils.isEmpty(query.ret_msg) ? "请先绑定银行卡" : query.ret_msg);
            return;
        }
        this.bankCardInfoQuery = query;
        List<String> cards = new ArrayList<String>();
        // Starts from the first card, and each card flagged "1" replaces it, so with two default
        // cards the later one wins.
        BankCardInfo chosen = query.bank_item_list.get(0);
        for (BankCardInfo card : query.bank_item_list) {
            // Labels are added in list order, so an adapter position is also the index into
            // bank_item_list that onBankCardItemClick uses.
            cards.add(card.bank_name + " " + card.display_account_no);
            if ("1".equals(card.is_default_pay)) {
                chosen = card;
            }
        }
        this.bankCardAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, cards);
        showBankCard(chosen);
        // The click handler is attached only after cards have loaded, so the selector cannot open
        // with no adapter.
        bankCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBankCardSelector();
            }
        });
        // The threat scan is reached only on this success path; both failure paths stop before it.
        checkThreatScan();
    }

    @Override
    public void onBankInfoError(VolleyError error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A network failure also closes the screen once the user confirms.
        showFinishDialog(getResources().getString(R.string.error_network));
    }

    /**
     * Reuses the one shared builder; its button dismisses the dialog and finishes the activity, so
     * every caller ends this screen.
     */
    private void showFinishDialog(String message) {
        financeDialogBuilder.setTitle(getResources().getString(R.string.finance_common_tip));
        financeDialogBuilder.setMessage(message);
        financeDialogBuilder.setBtnText(getResources().getString(android.R.string.ok));
        financeDialogBuilder.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                financeDialogBuilder.dismiss();
                finish();
            }
        });
        financeDialogBuilder.show();
    }

    @Override
    public void onBankCardItemClick(Dialog dialog, int position) {
        dialog.dismiss();
        // The position indexes bank_item_list directly because the adapter labels were built in
        // the same order.
        showBankCard(bankCardInfoQuery.bank_item_list.get(position));
    }

    @Override
    public void onPayClick() {
        submitPayment();
    }

    @Override
    public void onPayError(VolleyError error) {
        // Clears the in-progress flag so the button can re-enable if the password and card still
        // qualify, letting the user retry.
        payInProgress = false;
        updatePayButtonState();
        Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onScanResults(List results, boolean severity) {
        // Only a severe, non-empty result replaces threatList's contents and raises the dialog;
        // any other result is ignored.
        if (severity && results != null && !results.isEmpty()) {
            threatList.clear();
            threatList.addAll(results);
            showThreatDialog(this, threatList);
        }
    }

    @Override
    public void onScanCompleted() {
        threatScanning = false;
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
        // Closes the shared threat dialog and opens ScanThreatListActivity with no extras.
        threatDialogBuilder.dismiss();
        Intent intent = new Intent(context, ScanThreatListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onThreatIgnoreClick() {
        threatDialogBuilder.dismiss();
    }

    private void showBankCardSelector() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        View cardListView = inflater.inflate(R.layout.finance_select_bank_card, null);
        NoScrollListView listview = (NoScrollListView) cardListView.findViewById(R.id.finance_select_bank_card);
        // The list uses the adapter built in onBankInfoSuccess; a tap goes to onBankCardItemClick
        // together with this dialog so it can be dismissed there.
        listview.setAdapter(this.bankCardAdapter);
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listview.setOnItemClickListener(new BankCardItemClickListener(this, dialog));
        dialog.setContentView(cardListView);
        dialog.show();
    }

    private void showBankCard(BankCardInfo bankCard) {
        // A null card is ignored, leaving the previous selection and views as they were.
        if (bankCard != null) {
            this.selectedBankCard = bankCard;
            NetworkImageView networkImageView = (NetworkImageView) bankCardLayout.findViewById(R.id.finance_bank_icon);
            // The bank icon's URL is built from bank_code and loaded through the shared image
            // loader.
            networkImageView.setImageUrl("http://cdn.example/content/resource/mobile/bank/ic_" + bankCard.bank_code + ".png",
                    CmsManager.getInstance().getImageLoader());
            TextView bankNameTextView = (TextView) bankCardLayout.findViewById(R.id.finance_bank_name);
            bankNameTextView.setText(bankCard.bank_name);
            TextView bankAccountNoTextView = (TextView) bankCardLayout.findViewById(R.id.finance_bank_no);
            bankAccountNoTextView.setText(bankCard.display_account_no);
            // Sets the left padding to 30 pixels and keeps the other three sides.
            bankAccountNoTextView.setPadding(30, bankAccountNoTextView.getPaddingTop(),
                    bankAccountNoTextView.getPaddingRight(), bankAccountNoTextView.getPaddingBottom());
            // 单笔限额换算为元，当前未使用
            if (this.selectedBankCard != null
                    && !StringUtils.isEmpty(this.selectedBankCard.single_limit)
                    && MoneyUtils.isValidAmount(this.selectedBankCard.single_limit)) {
                int rechargeLimitYuan = MoneyUtils.parseAmount(this.selectedBankCard.single_limit) / 100;
            }
            // A card is now selected, so the button may become enabled.
            updatePayButtonState();
        }
    }

    private void updatePayButtonState() {
        String password = this.passwordInput.getEditableText().toString();
        // Enabled only for a password of 6 to 20 characters, a selected card and no pending
        // payment. For example, "12345" stays disabled, while "123456" with a card and no pending
        // request enables the button.
        if (password == null || password.length() < 6 || password.length() > 20 || this.selectedBankCard == null
                || this.payInProgress) {
            this.payButton.setEnabled(false);
        } else {
            this.payButton.setEnabled(true);
        }
    }

    private void scheduleTimeout(int timeout) {
        if (timer == null)
            timer = new Timer();
        // The timeout is in seconds: 60 schedules ScheduleTimeoutTask after 60000 ms.
        timer.schedule(new ScheduleTimeoutTask(this), timeout * 1000);
    }

    private void cancelTimeout() {
        if (timer != null) {
            // cancel drops every pending task; nulling the field lets scheduleTimeout start with a
            // fresh Timer.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending timeout tasks so none fires after the screen is destroyed.
        cancelTimeout();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Usage statistics are reported in resume and pause pairs.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the password field's text is stripped, but the button is re-evaluated for any
        // change.
        if (s == this.passwordInput.getEditableText()) {
            stripSpaces(this.passwordInput, s);
        }
        updatePayButtonState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private void submitPayment() {
        // The flag is set and the button disabled before the request is built, so a double tap
        // cannot send twice. The code relies on selectedBankCard being set, which an enabled
        // button guarantees.
        payInProgress = true;
        updatePayButtonState();
        CfProductPayParam param = new CfProductPayParam();
        param.order_id = this.orderId;
        param.account_no = this.selectedBankCard.account_no;
        param.bank_code = this.selectedBankCard.bank_code;
        param.pay_pwd = this.passwordInput.getText().toString();
        // A failure goes to onPayError, which resets the flag.
        FinanceRequestManager.getInstance().payCfProduct(param, new PaySuccessListener(this), new PayErrorListener(this));
    }

    private void queryOrderStatus(String orderId) {
        // Both listeners are built with this activity, which is how the query result reaches its
        // fields.
        FinanceRequestManager.getInstance().queryCfProductPayResult(orderId, new QueryOrderSuccessListener(this), new QueryOrderErrorListener(this));
    }

    /**
     * Removes every space and moves the caret back by one, however many spaces were removed, but
     * never past the end of the shortened text.
     * Example: "12 3" with the caret at 3 becomes "123" with the caret at 2. At positions 0 or 1
     * the caret is left where setText puts it.
     */
    private void stripSpaces(EditText editText, Editable s) {
        String input = s != null ? s.toString() : "";
        // setText fires afterTextChanged again, but the second pass finds no spaces, so the
        // re-entry stops after one extra call.
        if (input.contains(" ")) {
            int caretPos = editText.getSelectionStart();
            editText.setText(input.replace(" ", ""));
            if (caretPos > 1) {
                editText.setSelection(Math.min(caretPos - 1, editText.length()));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Whatever the result page returns, this screen passes code 16 to its own caller and
            // closes, so the user never lands back on the pay form.
            case CHECK_PAY_RESULT:
                setResult(16);
                finish();
                break;
        }
    }

    private void gotoResultPage(Boolean isQueryTimeout) {
        // The event label falls back to "eventLable" when the project name is empty.
        StatService.onEvent(this, StatEventIds.CROWD_FUNDING_PAY_RESULT,
                TextUtils.isEmpty(this.projectName) ? "eventLable" : this.projectName, 1);
        Intent intent = new Intent();
        // These keys match the ones ResultOfCrowdBuyActivity reads, and "crowd_trade_status_query"
        // equals its QUERY_RESULT.
        intent.putExtra(ResultOfCrowdBuyActivity.QUERY_TIME_OUT, isQueryTimeout);
        intent.putExtra("project_code", this.projectCode);
        intent.putExtra("project_name", this.projectName);
        intent.putExtra("order_id", this.orderId);
        // Added only when a query result exists; the result page reads it only when the query did
        // not time out.
        if (queryResult != null)
            intent.putExtra("crowd_trade_status_query", queryResult);
        intent.setClass(this, ResultOfCrowdBuyActivity.class);
        // Started for a result so that onActivityResult can close this screen when the page
        // returns.
        startActivityForResult(intent, CHECK_PAY_RESULT);
    }

    private void checkThreatScan() {
        // Creates the shared list once, before any scan can deliver results into it.
        if (threatList == null) {
            threatList = new ArrayList<ThreatInfo>();
        }
        // The scan and the config fetch run only when one of these two flags is on; startScan
        // checks them again to build the level.
        if (FeatureFlags.getInstance(this).isEnabled("test3")
                || FeatureFlags.getInstance(this).isEnabled("test4")) {
            startSafePay();
            fetchThreatConfig();
        }
    }

    // 拉取静态病毒配置表
    private void fetchThreatConfig() {
        // The response reaches onThreatConfig or onThreatConfigError, and both have empty bodies.
        CmsManager.getInstance().getThreatScanConfig("https://cdn.example/content/resource/mobile/threat_scan.cfg",
                createConfigListener(), createConfigErrorListener());
    }

    private Response.Listener<CmsThreatScanConfig> createConfigListener() {
        return new ThreatConfigSuccessListener(this);
    }

    private Response.ErrorListener createConfigErrorListener() {
        return new ThreatConfigErrorListener(this);
    }

    private void startSafePay() {
        startScan(false);
    }

    private void startScan(boolean is_manual) {
        // One SafePay is fetched per activity and reused on later scans.
        if (safePay == null) {
            safePay = SafePayFactory.getSafePay(getApplicationContext());
        }
        // 扫描级别按位组合
        int level = 0;
        // The level is a sum of bit values: "test3" adds 2, "test4" adds 4, and "test1" adds 8
        // only on a manual scan. For example, an automatic scan with test3 and test4 on gives 6.
        if (FeatureFlags.getInstance(this).isEnabled("test3")) {
            level += 2;
        }
        if (FeatureFlags.getInstance(this).isEnabled("test4")) {
            level += 4;
        }
        if (FeatureFlags.getInstance(this).isEnabled("test1") && is_manual) {
            level += 8;
        }
        // No scan runs if scanning is disabled or no flag contributed; for example, an automatic
        // scan with only test1 on gives 0 and returns here.
        if (!FeatureFlags.getInstance(this).isScanEnabled() || level == 0) {
            return;
        }
        // Written to ScanConfig's static level field before the scan starts.
        ScanConfig.level = level;
        Logger.debug("scan", "on statrt");
        safePay.setForceNotify(true);
        safePay.setMaxThreads(7);
        SafeScanCallback scanCallback = new SafeScanCallback(this);
        // Each call adds another SafeScanCallback as a notifier, while scanNotifier is the one
        // passed to scan.
        safePay.addNotifier(scanCallback);
        safePay.scan(scanNotifier);
    }

    // 检测到风险时的提示弹窗
    private void showThreatDialog(Context context, final ArrayList<ThreatInfo> threatList) {
        // The builder is made once, so the title, texts and listeners come from the first call;
        // later calls reuse that first context and list and only show the dialog again.
        if (threatDialogBuilder == null) {
            threatDialogBuilder = new FinanceDialogWithTitleTwoBtn.Builder(context);
            threatDialogBuilder.setTitle(
                    getResources().getString(R.string.scan_tips));
            threatDialogBuilder.setMessage(
                    getResources().getString(R.string.scan_pay_has_threat));
            threatDialogBuilder.setCancelable(true);
            threatDialogBuilder.setPositiveButton(
                    getResources().getString(R.string.scan_pay_show_detail));
            threatDialogBuilder.setPositiveBtnListener(new ThreatDetailClickListener(this, context, threatList));
            threatDialogBuilder.setNegativeButton(
                    context.getResources().getString(R.string.scan_pay_ignore));
            threatDialogBuilder.setNegativeBtnListener(new ThreatIgnoreClickListener(this));
        }
        // A null context skips showing, and any exception from show is printed and not rethrown.
        if (context != null) {
            try {
                threatDialogBuilder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
