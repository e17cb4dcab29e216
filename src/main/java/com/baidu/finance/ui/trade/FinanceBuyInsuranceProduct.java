/*
 * Runs the purchase screen for one insurance product: on start it requests bank information for
 * the item, then lets the user check the paying card, the amount, the payment password, the bank
 * location and the contact address before buying. A buy tap is guarded by the submitting flag and
 * first asks the server for the card's limits; a confirm page (request 2001) or a card-verify page
 * (2002) that returns OK leads to submitPayment, and a returned result page (2003) closes this
 * screen. Server replies come back through listener objects built with this activity, and they
 * share its public fields: selected card, order query result, dialogs, timer and submitting flag.
 * Transaction state can be polled through a Timer task, which onDestroy cancels. An optional
 * security scan, switched on by feature flags, keeps found threats in a static list and shows them
 * once the downloaded scan settings turn on the virus check.
 */
package com.baidu.finance.ui.trade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.baidu.finance.R;
import com.baidu.finance.cms.CmsManager;
import com.baidu.finance.cms.CmsThreatScanConfig;
import com.baidu.finance.model.BankChannelAvailaleQuery;
import com.baidu.finance.model.GuangDaOpenAccountParams;
import com.baidu.finance.model.InsuranceProductOrderQueryResult;
import com.baidu.finance.model.InsuranceProductPayParams;
import com.baidu.finance.model.InsuranceProductPayResult;
import com.baidu.finance.model.SelfChannelBankCardInfoQuery;
import com.baidu.finance.model.SelfChannelBankCardInfoQuery.BankCardInfo;
import com.baidu.finance.model.TransStateQuery;
import com.baidu.security.cloud.model.ThreatInfo;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;
import com.baidu.finance.widget.FinanceDialogWithTitleTwoBtn;
import com.baidu.finance.ui.mine.NoScrollListView;
import com.baidu.seclab.sps.sdk.SafePay;
import com.baidu.seclab.sps.sdk.SafePayFactory;
import com.baidu.seclab.sps.sdk.ScanNotifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import unnamed.RiskEvaluationUtils;
import unnamed.PayHandler;
import unnamed.QueryErrorListener;
import unnamed.PayResponseListener;
import unnamed.PayErrorListener;
import unnamed.ThreatConfigSuccessListener;
import unnamed.TransStateListener;
import unnamed.TransStateErrorListener;
import unnamed.TimerPollTask;
import unnamed.BankCardItemClickListener;
import unnamed.ThreatConfigErrorListener;
import unnamed.ScanNotifierImpl;
import unnamed.BackClickListener5;
import unnamed.ThreatDialogPositiveListener;
import unnamed.ThreatDialogNegativeListener;
import unnamed.CommonTipButtonListener;
import unnamed.TwoBtnPositiveListener;
import unnamed.TwoBtnNegativeListener;
import unnamed.InsuranceStatusListener;
import unnamed.InsuranceStatusErrorListener;
import unnamed.RiskEvaluationPositiveListener;
import unnamed.RiskEvaluationNegativeListener;
import unnamed.BuyDescClickListener;
import unnamed.BankLocationClickListener;
import unnamed.AddressAreaClickListener;
import unnamed.BuyClickListener;
import unnamed.CardLimitListener;
import unnamed.CardLimitErrorListener;
import unnamed.OpenAccountListener;
import unnamed.BankInfoErrorListener;
import unnamed.BankInfoListener;
import unnamed.OpenAccountSuccessListener;
import unnamed.BindCardListener;
import unnamed.OpenAccountFailListener;
import unnamed.AddressTextWatcher;
import unnamed.MoneyUtils;
import unnamed.Logger;
import unnamed.FeatureFlags;
import com.baidu.finance.utils.StringUtils;
import unnamed.MaxLengthTextWatcher;
import unnamed.FinanceRequestManager;
import unnamed.SafeScanCallback;

/**
 * 购买保险类产品
 */
public class FinanceBuyInsuranceProduct extends BaseActivity implements TextWatcher, QueryErrorListener.Host,
        PayErrorListener.Host, BankCardItemClickListener.Host, ThreatConfigErrorListener.Host, ScanNotifierImpl.Host, ThreatConfigSuccessListener.Host,
        BuyClickListener.Host, BankInfoErrorListener.Host {

    /**
     * Read from the "item_id" extra and passed to the bank-info, account-open, payment, binding
     * and insurance-status requests, so those requests depend on initExtras having run first.
     */
    private String itemId;
    private String itemName;
    /**
     * Read as a long extra and narrowed to int; it is only passed on to the result page.
     */
    private int itemType;
    private int subType;
    /**
     * Raw "MIN_AMOUNT" extra; initViews turns it into the hint text and into minAmountValue, and
     * it is not read after that.
     */
    private String minAmount;
    private EditText amountEdit;
    private TextView amountWarningView;
    private ViewGroup amountWarningLayout;
    public ViewGroup bankCardLayout;
    private EditText payPasswordEdit;

    public TextView bankLocationView; //开户行地点：省
    /**
     * Taken from the selected card in fillBankCardInfo, or set by the location picker;
     * submitPayment compares it with the card's own value to decide card_attribution_updated.
     */
    public String bankProvince; //省
    public String bankCity; //市
    public TextView addressAreaView; //联系地址：省、市
    public String contactProvince;
    public String contactCity;
    private EditText addressDetailEdit; //联系地址：详细
    private Button buyButton;
    public int queryCount = 0;
    private Boolean queryTimeout = false;
    public InsuranceProductPayResult payResult;
    public String orderId;
    /**
     * Card used for paying. openConfirmPage, openBondCardVerify, queryCardLimit,
     * queryOpenAccountState and buildOpenAccountParams read its fields with no null check, so
     * fillBankCardInfo must have set it before the buy flow starts.
     */
    public SelfChannelBankCardInfoQuery.BankCardInfo selectedCard;
    public ListAdapter bankCardAdapter;
    public BankChannelAvailaleQuery bankChannelQuery;
    /**
     * Text that describes the card's limits, built in fillBankCardInfo; it stays null when the
     * card has no usable limit, and afterTextChanged then leaves the warning line alone.
     */
    private String limitTip;
    /**
     * Sent as alter_bank_code: onActivityResult sets "0" after the confirm page (2001) and "1"
     * after the card-verify page (2002), just before each payment.
     */
    private String alterBankCode = "0";
    /**
     * Code returned by the card-verify page as the "VCODE" extra; it stays null on the
     * confirm-page path and is sent as params.vcode either way.
     */
    private String vcode;
    private boolean payInProgress;
    /**
     * Largest amount in yuan that validateInput accepts. It starts at 100000000 and
     * fillBankCardInfo lowers it to the selected card's single or daily limit, whichever is
     * smaller.
     */
    private double singleLimit = 100000000.0d;

    /**
     * Smallest amount in yuan that validateInput accepts; initViews sets it from minAmount or
     * falls back to 1.
     */
    private double minAmountValue = 1.0d;
    /**
     * When set, submitPayment compares the entered contact address with it and reports "0"
     * (unchanged) only on a full case-insensitive match.
     */
    private SelfChannelBankCardInfoQuery contactInfoQuery;
    public TransStateQuery transStateQuery;
    public Dialog progressDialog;
    /**
     * One builder shared by showTwoBtnDialog and showRiskEvaluationTip, so each call overwrites
     * the buttons and listeners the other set.
     */
    public FinanceDialogWithTitleTwoBtn.Builder twoBtnDialog;
    public FinanceDialogWithTitleTwoBtn.Builder threatDialog;
    public FinanceDialog.Builder commonTipDialog;
    private FinanceDialog.Builder pageDialog;
    public InsuranceProductOrderQueryResult orderQueryResult;
    /**
     * A card binding waiting for the order's details (its insurer), which binding names: true
     * after the account was just opened, false for an account that was open already.
     */
    public Boolean pendingBind;

    /**
     * Set by onBuyClick with compareAndSet so that a second tap is ignored while a purchase is
     * running. It is cleared when validation fails, on network errors, and when the confirm or
     * verify page comes back without RESULT_OK.
     */
    public AtomicBoolean submitting = new AtomicBoolean(false);

    /**
     * onScanResults and onThreatConfig post MSG_THREATS here instead of showing the threat dialog
     * themselves.
     */
    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new PayHandler(this);

    /**
     * Runs the TimerPollTask set up by scheduleTimer; cancelTimer sets it to null and
     * scheduleTimer creates a new one, because a cancelled java.util.Timer cannot take new tasks.
     */
    Timer timer = new Timer();

    private SafePay safePay;
    /**
     * Static, so it outlives this activity instance; onScanResults empties it and refills it in
     * place rather than replacing it.
     */
    public static ArrayList<ThreatInfo> threatInfos;

    /**
     * True only after onThreatConfig finds an entry with anti_virus "1"; threats are posted for
     * display only while it is true.
     */
    private boolean scanAlert;
    /**
     * Built with this activity; startSafePay hands it to safePay.scan so that scan results come
     * back through onScanResults and onScanCompleted.
     */
    private ScanNotifier scanNotifier = new ScanNotifierImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_trade_buy_insurance_product_layout);
        pageDialog = new FinanceDialog.Builder(this);
        pageDialog.setCancelable(false);
        // Extras must be read before initViews, which uses itemName and minAmount, and before
        // queryBankInfo, which sends itemId.
        initExtras();
        initViews();
        queryBankInfo();
    }

    private void initExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // getExtras() is read directly for the string and long extras, while SUB_TYPE comes
            // through getIntExtra with a default of 0.
            itemId = intent.getExtras().getString("item_id");
            itemName = intent.getExtras().getString("item_name");
            itemType = (int) intent.getExtras().getLong("item_type");
            subType = intent.getIntExtra("SUB_TYPE", 0);
            minAmount = intent.getExtras().getString("MIN_AMOUNT");
        }
    }

    private void initViews() {
        // 配置标题
        TextView titleTextView = (TextView) findViewById(R.id.baidu_finance_title);
        titleTextView.setText(itemName);

        // 左侧按钮
        ImageView leftBtn = (ImageView) findViewById(R.id.finance_title_left_btn);
        leftBtn.setImageResource(R.drawable.back);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new BackClickListener5(this));

        // 右侧按钮
        ImageView rightBtn = (ImageView) findViewById(R.id.finance_title_right_btn);
        rightBtn.setImageResource(R.drawable.buy_desc_img);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new BuyDescClickListener(this));

        // 配置银行卡信息区域
        bankCardLayout = (ViewGroup) findViewById(R.id.which_bank_card_layout);
        TextView tipsView = (TextView) bankCardLayout.findViewById(R.id.general_usage_tip);
        tipsView.setVisibility(View.VISIBLE);
        tipsView.setText(R.string.paying_bank_tip);

        // 配置开户行地点
        bankLocationView = (TextView) findViewById(R.id.bank_location_province_city);
        bankLocationView.setOnClickListener(new BankLocationClickListener(this));

        // 密码设置区域
        payPasswordEdit = (EditText) findViewById(R.id.bfb_password);
        // Caps the password field at 20 characters, the same upper bound that validateInput
        // enforces together with its 6-character minimum.
        payPasswordEdit.addTextChangedListener(new MaxLengthTextWatcher(payPasswordEdit,
                20, R.string.pwd_max_len_tips));

        // 配置联系地址：省、市
        addressAreaView = (TextView) findViewById(R.id.purchase_address_info_area);
        addressAreaView.setOnClickListener(new AddressAreaClickListener(this));

        // 配置联系地址：详细地址，过滤emoji表情
        addressDetailEdit = (EditText) findViewById(R.id.purchase_address_info_detail);
        // Character ranges that the watcher below rejects, showing format_error; the flags do not
        // change what these ranges match.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        // The 50-character cap matches the upper bound that checkAddressLength applies to the
        // detail address.
        addressDetailEdit.addTextChangedListener(new MaxLengthTextWatcher(addressDetailEdit,
                50, R.string.account_address_detail_len_tips, emoji, R.string.format_error));
        // A second watcher on the same field; it runs after the length-and-pattern watcher added
        // above.
        addressDetailEdit.addTextChangedListener(new AddressTextWatcher(this));

        //配置购买按钮
        buyButton = (Button) findViewById(R.id.buy_btn);
        buyButton.setOnClickListener(new BuyClickListener(this));

        //配置投资金额
        amountEdit = (EditText) findViewById(R.id.finance_buy_amount);
        // The activity itself watches the amount; see afterTextChanged for leading-zero removal
        // and the limit warning.
        amountEdit.addTextChangedListener(this);

        // The hint and the minimum are taken from minAmount only when it is non-empty, numeric and
        // at least 0. For example, "1000" gives a hint built with 1000 and minAmountValue 1000.0.
        if (!TextUtils.isEmpty(minAmount) && MoneyUtils.isNumeric(minAmount) && Long.parseLong(minAmount) >= 0) {
            amountEdit.setHint(getString(R.string.finance_trade_amount_tip,
                    Long.parseLong(minAmount)));
            minAmountValue = MoneyUtils.toDouble(minAmount);
        } else {
            // Fallback used when no usable minimum was passed in: the one-yuan hint and a minimum
            // of 1.
            amountEdit.setHint(getResources().getString(R.string.finance_trade_amount_one_yuan));
            minAmountValue = 1D;
        }

        amountWarningLayout = (ViewGroup) findViewById(R.id.amount_warning_layout);
        amountWarningView = (TextView) findViewById(R.id.amount_warning);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast: bank
     * location, amount, password, contact province and city, detail address, then the length rules
     * in checkAddressLength.
     */
    public Boolean validateInput() {
        // 开户行地点
        if (TextUtils.isEmpty(bankProvince) || TextUtils.isEmpty(bankCity)) {
            Toast.makeText(this, "请设置开户行所在地", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 购买金额
        String moneyInput = amountEdit.getText().toString();
        // The amount must lie within [minAmountValue, singleLimit]. With a minimum of 1000 and a
        // card limit of 20000, "500" and "30000" both fail, while "20000" passes.
        if ((TextUtils.isEmpty(moneyInput))
                || MoneyUtils.toDouble(moneyInput) < minAmountValue || MoneyUtils.toDouble(moneyInput) > singleLimit) {
            Toast.makeText(this, "请输入正确的购买金额", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 支付密码
        Editable password = payPasswordEdit.getEditableText();
        String pwd = password.toString();

        // Length 6 to 20; the 20 matches the MaxLengthTextWatcher cap on this field.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 20) {
            Toast.makeText(this, "请输入6~20位的支付密码", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 联系地址：省、市
        if (TextUtils.isEmpty(contactProvince) || TextUtils.isEmpty(contactCity)) {
            Toast.makeText(this, "请设置联系地址省市信息", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 联系地址：详细地址
        if (TextUtils.isEmpty(addressDetailEdit.getText().toString())) {
            Toast.makeText(this, "请输入正确的联系地址", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!checkAddressLength()) return false;
        return true;
    }

    /**
     * Needs selectedCard; onBuyClick calls it after validation, and the reply goes to
     * CardLimitListener or CardLimitErrorListener.
     */
    public void queryCardLimit() {
        FinanceRequestManager.getInstance().queryCardLimit(selectedCard.account_no, selectedCard.bank_code,
                new CardLimitListener(this),
                new CardLimitErrorListener(this));
    }

    /**
     * Returns true when there is no channel query or its single limit is not numeric. Otherwise
     * the entered amount must not exceed either the channel's single or its daily limit. The local
     * singleLimit hides the field of the same name.
     */
    public boolean checkBankLimit() {
        boolean isOk = true;
        if (bankChannelQuery != null && MoneyUtils.isNumeric(bankChannelQuery.bank_single_limit)) {
            String moneyInput = amountEdit.getText().toString();
            double singleLimit = MoneyUtils.toDouble(bankChannelQuery.bank_single_limit);
            double dateLimit = MoneyUtils.toDouble(bankChannelQuery.bank_date_limit);

            if (TextUtils.isEmpty(moneyInput) || MoneyUtils.toDouble(moneyInput) > singleLimit || MoneyUtils.toDouble(moneyInput) > dateLimit) {
                isOk = false;
            }
        }
        return isOk;
    }

    /**
     * Opens the confirm page with request code 2001; onActivityResult pays on RESULT_OK and
     * otherwise clears submitting.
     */
    public void openConfirmPage() {
        Intent intent = new Intent();
        intent.putExtra("CONFIRM_INFO", orderQueryResult);
        intent.putExtra("BANK_NAME", selectedCard.bank_name);
        intent.putExtra("BANK_NO", selectedCard.display_account_no);
        intent.putExtra("AMOUNT", amountEdit.getText().toString());
        intent.setClass(this, FinanceInsuranceConfirm.class);
        startActivityForResult(intent, 2001);
    }

    /**
     * Like openConfirmPage, but it also sends the card number, phone and bank code to the verify
     * page (request 2002), which returns the VCODE used in payment.
     */
    public void openBondCardVerify() {
        Intent intent = new Intent();
        intent.putExtra("CARD_NO", selectedCard.account_no);
        intent.putExtra("PHONE_NO", selectedCard.mobile);
        intent.putExtra("BANK_CODE", selectedCard.bank_code);
        intent.putExtra("CONFIRM_INFO", orderQueryResult);
        intent.putExtra("BANK_NAME", selectedCard.bank_name);
        intent.putExtra("BANK_NO", selectedCard.display_account_no);
        intent.putExtra("AMOUNT", amountEdit.getText().toString());
        intent.setClass(this, BondCardVerifyActivity.class);
        startActivityForResult(intent, 2002);
    }

    /**
     * Replaces any open progress dialog so that only one is shown, then asks whether an account is
     * open for this item and card; errors go to onQueryError.
     */
    public void queryOpenAccountState() {
        String message = getResources().getString(R.string.in_doing);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, message, null, false);
        progressDialog.show();
        FinanceRequestManager.getInstance().queryOpenAccount(itemId, selectedCard.account_no,
                new OpenAccountListener(this), new QueryErrorListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored here.
        switch (requestCode) {
            case 2001:
                if (resultCode == Activity.RESULT_OK) {
                    alterBankCode = "0";
                    submitPayment();
                } else {
                    // The user backed out of confirmation, so the buy button is released for
                    // another try.
                    submitting.set(false);
                }
                break;
            case 2002:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        vcode = data.getStringExtra("VCODE");
                    }
                    alterBankCode = "1";
                    submitPayment();
                } else {
                    submitting.set(false);
                }
                break;
            // Taken on any result code: the result page returning always closes this screen and
            // reports RESULT_OK to its caller.
            case 2003:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Builds the payment order from the current form and selected card, and sends it with a
     * progress dialog shown; the reply goes to PayResponseListener, and errors go to onPayError.
     */
    public void submitPayment() {
        String message = getResources().getString(R.string.finance_buy_querying);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, message, null, false);
        progressDialog.show();

        InsuranceProductPayParams params = new InsuranceProductPayParams();
        params.item_id = itemId;
        // The amount text is parsed as a whole number of yuan and sent in fen. For example, "2000"
        // becomes "200000".
        params.amount = String.valueOf(Long.parseLong(amountEdit.getText().toString()) * 100L); // 以分为单位
        params.bank_code = selectedCard.bank_code;
        params.account_no = selectedCard.account_no;
        params.pay_pwd = payPasswordEdit.getText().toString();
        params.alter_bank_code = alterBankCode;
        params.contract_no = selectedCard.contract_no;

        params.bank_province_name = bankProvince;
        params.bank_city_name = bankCity;
        params.contact_province_name = contactProvince;
        params.contact_city_name = contactCity;
        params.detail_address = addressDetailEdit.getText().toString();
        params.vcode = vcode;

        // "0" only when a saved contact record exists and the entered detail, province and city
        // all match it ignoring case; otherwise "1".
        if (contactInfoQuery != null &&
                addressDetailEdit.getText().toString().equalsIgnoreCase(contactInfoQuery.contact_address) &&
                contactProvince.equalsIgnoreCase(contactInfoQuery.contact_province_name) &&
                contactCity.equalsIgnoreCase(contactInfoQuery.contact_city_name)) {
            params.contact_address_updated = "0"; //未修改
        } else {
            params.contact_address_updated = "1"; //已修改
        }


        // "0" when both bank location parts are non-empty and equal to the card's stored
        // bank_province and bank_city, in case-sensitive comparison; otherwise "1".
        if (selectedCard != null &&
                !TextUtils.isEmpty(bankProvince) && bankProvince.equals(selectedCard.bank_province) &&
                !TextUtils.isEmpty(bankCity) && bankCity.equals(selectedCard.bank_city)) {
            params.card_attribution_updated = "0"; //未修改
        } else {
            params.card_attribution_updated = "1"; //已修改
        }
        FinanceRequestManager.getInstance().payInsuranceProduct(params,
                new PayResponseListener(this), new PayErrorListener(this));
    }

    public void queryTransState(String orderId) {
        FinanceRequestManager.getInstance().queryTransState(orderId, "1",
                new TransStateListener(this), new TransStateErrorListener(this));
    }

    /**
     * Runs one TimerPollTask after delay seconds; for example, 3 schedules it 3000 ms ahead. It
     * recreates the timer if cancelTimer has discarded it.
     */
    public void scheduleTimer(int delay) {
        if (timer == null) {
            timer = new Timer();
        }
        TimerPollTask timerTask = new TimerPollTask(this);
        timer.schedule(timerTask, delay * 1000);
    }

    /**
     * Cancelling drops all pending poll tasks; setting the field to null lets scheduleTimer start
     * over with a new timer.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * First server call of the screen, made from onCreate; the progress dialog stays up until a
     * listener dismisses it, and a failure ends in onBankInfoError.
     */
    public void queryBankInfo() {
        String message = getResources().getString(R.string.finance_buy_query_bank_info);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, message, null, false);
        progressDialog.show();
        FinanceRequestManager.getInstance().queryBankInfo(itemId,
                new BankInfoListener(this), new BankInfoErrorListener(this));
    }

    /**
     * Builds a new dialog on each call, showing bankCardAdapter in single-choice mode; the item
     * listener gets the dialog so that onBankCardItemClick can close it.
     */
    public void showBankCardDialog() {
        final Dialog bankCardListDialog = new Dialog(this, R.style.dialog);
        bankCardListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater ll = LayoutInflater.from(this);
        View dlgContent = ll.inflate(R.layout.finance_select_bank_card, null);
        NoScrollListView bankListView = (NoScrollListView) dlgContent.findViewById(
                R.id.finance_select_bank_card);
        bankListView.setAdapter(bankCardAdapter);
        bankListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        bankListView.setOnItemClickListener(new BankCardItemClickListener(this, bankCardListDialog));
        bankCardListDialog.setContentView(dlgContent);
        bankCardListDialog.show();
    }

    /**
     * Copies the contact province and city only when both are present, and the detail address only
     * when it is non-empty, so partial data leaves the user's entries as they are.
     */
    private void fillContactInfo(SelfChannelBankCardInfoQuery query) {
        if (query != null) {
            if (!TextUtils.isEmpty(query.contact_province_name) && !TextUtils.isEmpty(query.contact_city_name)) {
                contactProvince = query.contact_province_name;
                contactCity = query.contact_city_name;
                addressAreaView.setText(query.contact_province_name + " " + query.contact_city_name);
            }

            if (!TextUtils.isEmpty(query.contact_address)) {
                addressDetailEdit.setText(query.contact_address);
            }
        }
    }

    /**
     * Makes cardInfo the selected card, draws its icon, name and masked number, recomputes
     * singleLimit and limitTip from its limits, refreshes the amount warning, and fills the bank
     * location. A null card changes nothing.
     */
    public void fillBankCardInfo(
            SelfChannelBankCardInfoQuery.BankCardInfo cardInfo) {
        if (cardInfo != null) {
            selectedCard = cardInfo;
            NetworkImageView bankIconImg = (NetworkImageView) bankCardLayout.findViewById(R.id.finance_bank_icon);
            // The icon URL is built from the bank code.
            bankIconImg.setImageUrl("http://cdn.example/content/resource/mobile/bank/ic_" + cardInfo.bank_code + ".png",
                    CmsManager.getInstance().getImageLoader());

            TextView bankNameTxt = (TextView) bankCardLayout.findViewById(R.id.finance_bank_name);
            bankNameTxt.setText(cardInfo.bank_name);
            TextView bankNoTxt = (TextView) bankCardLayout.findViewById(R.id.finance_bank_no);
            bankNoTxt.setText(cardInfo.display_account_no);
            bankNoTxt.setPadding(30, bankNoTxt.getPaddingTop(), bankNoTxt.getPaddingRight(), bankNoTxt.getPaddingBottom());

            if (selectedCard != null) {
                // Limits from the previous card are cleared before the new card's limits are
                // applied.
                limitTip = null;
                singleLimit = 100000000.0d;
                double dayLimit = 0d;

                // A limit counts only when it is non-empty, numeric, and not "0" or "-1". Limits
                // are in fen, so they are divided by 100 to give yuan.
                if (!StringUtils.isEmpty(selectedCard.single_limit) && MoneyUtils.isNumeric(selectedCard.single_limit)
                        && !"0".equalsIgnoreCase(selectedCard.single_limit) && !"-1".equalsIgnoreCase(selectedCard.single_limit)) {
                    // Worked example: single_limit "5000000" gives 50000 yuan and the tip
                    // "该银行卡单笔限额50000元, ". A day_limit of "2000000" then lowers singleLimit to
                    // 20000 and adds "单日累计限额20000元".
                    singleLimit = Math.min(singleLimit, MoneyUtils.toDouble(selectedCard.single_limit) / 100.0d);
                    dayLimit = singleLimit;
                    limitTip = "该银行卡单笔限额" + String.valueOf(Long.parseLong(selectedCard.single_limit) / 100L) + "元, ";
                }

                if (!StringUtils.isEmpty(selectedCard.day_limit) && MoneyUtils.isNumeric(selectedCard.day_limit) &&
                        !"0".equalsIgnoreCase(selectedCard.day_limit) && !"-1".equalsIgnoreCase(selectedCard.day_limit)) {
                    singleLimit = Math.min(singleLimit, MoneyUtils.toDouble(selectedCard.day_limit) / 100.0d);
                    dayLimit = singleLimit;
                    if (TextUtils.isEmpty(limitTip)) {
                        limitTip = "该银行卡单日累计限额为" + String.valueOf(Long.parseLong(selectedCard.day_limit) / 100L) + "元";
                    } else {
                        limitTip += "单日累计限额" + String.valueOf(Long.parseLong(selectedCard.day_limit) / 100L) + "元";
                    }
                }

                // dayLimit stays 0 only when neither limit applied, and then the default ceiling
                // is restored.
                if (dayLimit == 0d) {
                    singleLimit = 100000000.0d;
                }

                // Checks the amount already typed against the new card's limit. For example, 30000
                // against a 20000 limit shows the red over-limit warning; otherwise the plain tip,
                // if any, is shown in grey.
                if (MoneyUtils.toDouble(amountEdit.getText().toString()) > singleLimit) {
                    findViewById(R.id.tip_image).setVisibility(View.VISIBLE);
                    amountWarningLayout.setVisibility(View.VISIBLE);
                    amountWarningView.setVisibility(View.VISIBLE);
                    amountWarningView.setTextColor(Color.RED);
                    amountWarningView.setText("购买金额超限，" + limitTip);
                    amountEdit.setTextColor(Color.RED);
                } else {
                    findViewById(R.id.tip_image).setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(limitTip)) {
                        amountWarningLayout.setVisibility(View.VISIBLE);
                        amountWarningView.setVisibility(View.VISIBLE);
                        amountWarningView.setText(limitTip);
                    } else {
                        amountWarningLayout.setVisibility(View.GONE);
                        amountWarningView.setVisibility(View.GONE);
                    }
                    amountWarningView.setTextColor(0xFFA5A5A5);
                    amountEdit.setTextColor(0xFF666666);
                }
            }

            // Both location parts are copied even when one is missing, so an incomplete card
            // location leaves the hint visible and makes validateInput ask the user to set it.
            if (!TextUtils.isEmpty(selectedCard.bank_province)
                    && !TextUtils.isEmpty(selectedCard.bank_city)) {
                bankProvince = selectedCard.bank_province;
                bankCity = selectedCard.bank_city;
                bankLocationView.setText(selectedCard.bank_province
                        + " " + selectedCard.bank_city);
                bankLocationView.setTextColor(getResources().getColor(R.color.trade_general_text_color));
            } else {
                bankProvince = selectedCard.bank_province;
                bankCity = selectedCard.bank_city;
                bankLocationView.setText(getResources().getString(R.string.bank_location_province));
                bankLocationView.setTextColor(getResources().getColor(R.color.trade_general_hint_text_color));
            }
        }
    }

    /**
     * Passes the item, the timeout flag, the last transState query and the formatted amount to the
     * result page under request 2003, whose return closes this screen.
     */
    public void openResultPage(Boolean queryTimeout) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        bundle.putString("item_name", itemName);
        bundle.putInt("item_type", itemType);
        bundle.putBoolean("queryTimeOut", queryTimeout);
        bundle.putParcelable("mQueryState", transStateQuery);
        String showAmount = amountEdit.getText().toString();
        showAmount = MoneyUtils.formatAmount(MoneyUtils.toDouble(showAmount)) +
                getResources().getString(R.string.money_unit);
        bundle.putString("howMuchToBuy", showAmount);

        Intent resultIntent = new Intent(FinanceBuyInsuranceProduct.this, ResultOfBuyTradeActiviy.class).putExtras(bundle);
        startActivityForResult(resultIntent, 2003);
    }

    /**
     * Creates the shared threat list if needed, then, when flag test3 or test4 is on, starts the
     * scan and fetches the scan settings; either may finish first, see onScanResults and
     * onThreatConfig.
     */
    private void initThreatScan() {
        if (threatInfos == null) {
            threatInfos = new ArrayList<ThreatInfo>();
        }

        if (FeatureFlags.getInstance(this).isEnabled("test3") || FeatureFlags.getInstance(this).isEnabled("test4")) {
            startSafeScan();
            requestThreatConfig();
        }
    }

    private void requestThreatConfig() {
        String urlPath = "https://cdn.example/content/resource/mobile/threat_scan.cfg";
        CmsManager.getInstance().getThreatScanConfig(urlPath, threatConfigListener(), threatErrorListener());
    }

    private Response.Listener<CmsThreatScanConfig> threatConfigListener() {
        return new ThreatConfigSuccessListener(this);
    }

    private Response.ErrorListener threatErrorListener() {
        return new ThreatConfigErrorListener(this);
    }

    private void startSafeScan() {
        startSafePay(false);
    }

    /**
     * Builds scanType as a bit set: test3 gives 2, test4 adds 4, and test1 adds 8 only when
     * appJustSetup is true. For example, test3 plus test4 gives 6, and startSafeScan never adds 8.
     */
    private void startSafePay(boolean appJustSetup) {
        if (safePay == null) {
            safePay = SafePayFactory.getSafePay(getApplicationContext());
        }

        int scanType = 0;

        if (FeatureFlags.getInstance(this).isEnabled("test3")) {
            scanType = 2;
        }

        if (FeatureFlags.getInstance(this).isEnabled("test4")) {
            scanType |= 4;
        }

        if (FeatureFlags.getInstance(this).isEnabled("test1") && appJustSetup) {
            scanType |= 8;
        }
        // Nothing is started unless scanning is enabled and at least one bit is set.
        if (FeatureFlags.getInstance(this).isScanEnabled()) {
            if (scanType != 0) {
                safePay.setMaxThreads(scanType);
                Logger.log("scan", "on statrt");
                safePay.setForceNotify(true);
                // Starts scan(7), registers SafeScanCallback as a notifier, then starts a scan
                // that reports to scanNotifier.
                safePay.scan(7);
                SafeScanCallback safeScanCall = new SafeScanCallback(this);
                safePay.addNotifier(safeScanCall);
                safePay.scan(scanNotifier);
            }
        }
    }


    /**
     * The builder is made once, so its listeners keep the context and list from the first call;
     * later calls only show it again. Errors from show, such as a window that is no longer valid,
     * are printed and ignored.
     */
    public void showThreatDialog(Context ctx, final ArrayList<ThreatInfo> threatInfos) {
        if (threatDialog == null) {
            threatDialog = new FinanceDialogWithTitleTwoBtn.Builder(ctx);
            threatDialog.setTitle(getResources().getString(R.string.scan_tips));
            threatDialog.setMessage(getResources().getString(R.string.scan_pay_has_threat));
            threatDialog.setCancelable(true);
            threatDialog.setPositiveButton(getResources().getString(R.string.scan_pay_show_detail));

            threatDialog.setPositiveBtnListener(new ThreatDialogPositiveListener(this, ctx, threatInfos));

            threatDialog.setNegativeButton(ctx.getResources().getString(R.string.scan_pay_ignore));
            threatDialog.setNegativeBtnListener(new ThreatDialogNegativeListener(this));
        }
        if (ctx != null) {
            try {
                threatDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Dismiss errors are swallowed, so callbacks can call this even when the dialog or window is
     * already gone.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending poll tasks so that none runs against a destroyed activity.
        cancelTimer();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Reacts to the amount field after each edit: it warns on non-numeric input, strips a leading
     * zero, or refreshes the limit warning.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String moneyInput = amountEdit.getText().toString();
        if (!TextUtils.isEmpty(moneyInput)) {// 投资金额
            if (!MoneyUtils.isNumeric(moneyInput)) {
                Toast.makeText(this, "请输入正确格式", Toast.LENGTH_SHORT).show();
            } else if (editable.charAt(0) == '0') {
                amountEdit.removeTextChangedListener(this);
                editable.delete(0, 1);
                amountEdit.setTextKeepState(editable);
                amountEdit.addTextChangedListener(this);
            } else {
                // The warning is refreshed only when the card has a usable single limit and
                // limitTip exists; it relies on fillBankCardInfo having already made the warning
                // layout visible.
                if (selectedCard != null &&
                        !StringUtils.isEmpty(selectedCard.single_limit) && MoneyUtils.isNumeric(selectedCard.single_limit)
                        && !"0".equalsIgnoreCase(selectedCard.single_limit) && !"-1".equalsIgnoreCase(selectedCard.single_limit) && !TextUtils.isEmpty(limitTip)) {
                    if (MoneyUtils.toDouble(moneyInput) > singleLimit) {
                        findViewById(R.id.tip_image).setVisibility(View.VISIBLE);
                        amountWarningView.setTextColor(Color.RED);
                        amountWarningView.setText("购买金额超限，" + limitTip);
                        amountEdit.setTextColor(Color.RED);
                    } else {
                        findViewById(R.id.tip_image).setVisibility(View.GONE);
                        amountWarningView.setTextColor(0xFFA5A5A5);
                        amountWarningView.setText(limitTip);
                        amountEdit.setTextColor(0xFF666666);
                    }
                }

            }
        }
    }

    /**
     * Reuses one builder, so each call replaces the previous message and listener; setResultOK is
     * handed to the button listener.
     */
    public void showCommonTip(String tip, boolean setResultOK) {
        if (commonTipDialog == null) {
            commonTipDialog = new FinanceDialog.Builder(this);
        }

        commonTipDialog.setTitle(getResources().getString(R.string.finance_common_tip));
        commonTipDialog.setMessage(tip);
        commonTipDialog.setCancelable(false);
        commonTipDialog.setBtnText(getResources().getString(android.R.string.ok));
        commonTipDialog.setButtonListener(new CommonTipButtonListener(this, setResultOK));
        commonTipDialog.show();
    }

    public void showTwoBtnDialog(int errCode) {
        if (twoBtnDialog == null) {
            twoBtnDialog = new FinanceDialogWithTitleTwoBtn.Builder(this);
        }
        // Only code 5 sets a title and message; for other codes the builder keeps whatever was set
        // last, including text from showRiskEvaluationTip, which shares it.
        if (errCode == 5) {
            twoBtnDialog.setTitle(getResources().getString(R.string.finance_common_tip));
            twoBtnDialog.setMessage(getResources().getString(R.string.get_order_limited_over));
        }

        twoBtnDialog.setCancelable(false);

        if (errCode == 5) {
            twoBtnDialog.setPositiveButton(getResources().getString(R.string.get_order_again));
        } else {
            twoBtnDialog.setPositiveButton(getResources().getString(android.R.string.ok));
        }

        twoBtnDialog.setPositiveBtnListener(new TwoBtnPositiveListener(this, errCode));

        twoBtnDialog.setNegativeButton(getResources().getString(android.R.string.cancel));

        twoBtnDialog.setNegativeBtnListener(new TwoBtnNegativeListener(this));

        twoBtnDialog.show();
    }

    /**
     * 提交光大开户
     */
    public void submitOpenAccount() {
        // Nothing is sent unless validateInput passes; the parameters come from selectedCard and
        // the contact fields.
        if (validateInput()) {
            FinanceRequestManager.getInstance().openAccount(buildOpenAccountParams(), new OpenAccountSuccessListener(this),
                    new OpenAccountFailListener(this, "开户未成功，请联系客服：400-000-0000"));
        }
    }

    /**
     * Reads orderQueryResult.sp_id, so it needs the order details first; openBank is passed to
     * BindCardListener.
     */
    public void bindBankCard(final boolean openBank) {
        FinanceRequestManager.getInstance().bindCard(itemId, orderQueryResult.sp_id,
                new BindCardListener(this, openBank), new OpenAccountFailListener(this, "开户未成功，请联系客服：400-000-0000"));
    }

    /**
     * 构建光大开户参数
     */
    private GuangDaOpenAccountParams buildOpenAccountParams() {
        GuangDaOpenAccountParams params = new GuangDaOpenAccountParams();
        params.item_id = itemId;
        params.bank_code = selectedCard.bank_code;
        params.account_no = selectedCard.account_no;
        params.contact_province_name = contactProvince;
        params.contact_city_name = contactCity;
        params.detail_address = addressDetailEdit.getText().toString();
        return params;
    }

    /**
     * 获取保险类产品状态参数
     */
    public void queryInsuranceStatus() {
        // Status replies go to InsuranceStatusListener and failures to
        // InsuranceStatusErrorListener.
        FinanceRequestManager.getInstance().queryInsuranceStatus(itemId, new InsuranceStatusListener(this), new InsuranceStatusErrorListener(this));
    }


    /**
     * 风险测评提示
     */
    public void showRiskEvaluationTip(int errCode, boolean isRiskEvaluated) {
        // Uses the shared twoBtnDialog builder; an evaluated user sees the tip for errCode, and
        // others see the tip asking for an evaluation.
        if (twoBtnDialog == null) {
            twoBtnDialog = new FinanceDialogWithTitleTwoBtn.Builder(this);
        }

        twoBtnDialog.setTitle(getResources().getString(R.string.finance_common_tip));
        if (isRiskEvaluated) {
            twoBtnDialog.setMessage(RiskEvaluationUtils.getRiskTip(errCode));
        } else {
            twoBtnDialog.setMessage(getResources().getString(R.string.inseruance_risk_unevaluation_tips));
        }

        twoBtnDialog.setPositiveButton(getResources().getString(R.string.risk_evaluation_now));

        twoBtnDialog.setNegativeButton(getResources().getString(R.string.risk_evaluation_after));

        twoBtnDialog.setPositiveBtnListener(new RiskEvaluationPositiveListener(this, errCode));

        twoBtnDialog.setNegativeBtnListener(new RiskEvaluationNegativeListener(this));

        twoBtnDialog.show();
    }

    private boolean checkAddressLength() {
        // The total covers province, city and detail. For example, 3 + 3 + 56 = 62, which is over
        // 60 and fails even though the detail alone fits in 50.
        int totalLength = MoneyUtils.charLength(contactProvince)
                + MoneyUtils.charLength(contactCity)
                + MoneyUtils.charLength(addressDetailEdit.getText().toString());

        int contactAddressLength = MoneyUtils.charLength(addressDetailEdit.getText().toString());

        if (totalLength > 60) {
            Toast.makeText(this, R.string.account_address_detail_max_len_tips, Toast.LENGTH_SHORT).show();
            return false;
        } else if (contactAddressLength < 5 || contactAddressLength > 50) {
            Toast.makeText(this, R.string.account_address_detail_len_tips, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Buys once its entries pass their checks: the card's limits are asked first.
     */
    @Override
    public void onBuyClick() {
        // Only one tap at a time gets past this point; later taps return until submitting is
        // cleared.
        if (!submitting.compareAndSet(false, true)) {
            return;
        }
        // A failed check releases the flag at once so that the user can correct the entry and tap
        // again.
        if (!validateInput()) {
            submitting.set(false);
            return;
        }
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
                getResources().getString(R.string.in_doing), null, false);
        progressDialog.show();
        // The purchase continues in CardLimitListener; the progress dialog shown above stays open
        // until a later callback dismisses it.
        queryCardLimit();
    }

    @Override
    public void onQueryError(VolleyError error) {
        // Closes the progress dialog, releases the buy button and shows a network-error tip that
        // keeps the page open.
        dismissProgress();
        submitting.set(false);
        showCommonTip(getResources().getString(R.string.finance_network_error), false);
    }

    @Override
    public void onPayError(VolleyError error) {
        dismissProgress();
        submitting.set(false);
        showCommonTip(getResources().getString(R.string.finance_network_error), false);
    }

    @Override
    public void onBankCardItemClick(Dialog dialog, int position) {
        // The position is not read here, so selectedCard must already point at the chosen card
        // when this runs.
        dialog.dismiss();
        fillBankCardInfo(selectedCard);
    }

    /**
     * Leaves scanAlert unchanged, so no threats are shown if the settings never arrive.
     */
    @Override
    public void onThreatConfigError(VolleyError error) {
    }

    /**
     * The threats a scan found are kept and shown.
     */
    @Override
    public void onScanResults(List results, boolean severity) {
        // Empty or null results keep the previous list. The list is kept even while scanAlert is
        // false, so that onThreatConfig can show it later.
        if (results != null && !results.isEmpty()) {
            threatInfos.clear();
            threatInfos.addAll(results);
            if (scanAlert) {
                // Threats are posted here only if the settings arrived first; otherwise
                // onThreatConfig posts them, so whichever callback comes last triggers the dialog.
                uiHandler.sendEmptyMessage(PayHandler.MSG_THREATS);
            }
        }
    }

    @Override
    public void onScanCompleted() {
    }

    /**
     * Without a paying card nothing can be bought: the tip closes the page.
     */
    @Override
    public void onBankInfoError(VolleyError error) {
        // Passing true makes the tip's button listener finish with RESULT_OK.
        dismissProgress();
        showCommonTip(getResources().getString(R.string.cannot_get_user_account_info), true);
    }

    /**
     * Threats found are shown only while the scan settings ask for the virus check.
     */
    @Override
    public void onThreatConfig(CmsThreatScanConfig config) {
        // The flag is true when at least one settings item has anti_virus "1"; null settings or a
        // null list leave it false.
        scanAlert = false;
        if (config != null && config.threatScanConfigList != null) {
            for (CmsThreatScanConfig.ThreatScanConfigItem item : config.threatScanConfigList) {
                scanAlert |= "1".equals(item.anti_virus);
            }
        }
        // Covers scan results that came before the settings and were held back in onScanResults.
        if (scanAlert && threatInfos != null && !threatInfos.isEmpty()) {
            uiHandler.sendEmptyMessage(PayHandler.MSG_THREATS);
        }
    }
}
