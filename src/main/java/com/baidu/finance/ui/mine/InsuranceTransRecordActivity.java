/*
 * Shows the detail screen for one insurance transaction, filled entirely from the launching
 * intent's extras. onCreate loads the localized state labels, reads the extras, builds the title
 * bar, binds the views, then fills either the purchase layout (trans_type 1) or the sell layout
 * (trans_type 2). When state_code is "8" it also starts a policy request and a CMS config request,
 * each with success and error listeners that receive this screen. The dialog, config, policy
 * details, itemId and handler are static, so static methods such as triggerPolicyConfirm and
 * callers with no instance can reach them. clearStaticCache resets the config and empties the
 * details list.
 */
package com.baidu.finance.ui.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.cms.CmsInsurancePolicyConfig;
import com.baidu.finance.cms.CmsManager;
import com.baidu.finance.model.InsurancePolicyInfo;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import unnamed.FinanceRequestManager;
import unnamed.MoneyUtils;
import unnamed.ClickableSpanNoLine;
import unnamed.PolicyActionItem;
import unnamed.PolicyConfirmDialog;
import unnamed.PolicyErrorListener;
import unnamed.PolicyInfoItem;
import unnamed.PolicySuccessListener;
import unnamed.ConfigSuccessListener;
import unnamed.ConfigErrorListener;
import unnamed.TitleBackClickListener;
import unnamed.DownloadClickListener;
import unnamed.RecordHandler;

/**
 * 保险交易记录页面.
 */
public class InsuranceTransRecordActivity extends BaseActivity implements TitleBackClickListener.Host {

    /**
     * Reassigned in every onCreate, so static callers always reach the dialog of the most recently
     * created screen. It is null until the first onCreate and after that screen is destroyed.
     */
    private static PolicyConfirmDialog policyDialog;

    /**
     * Holds the dialog this instance created, so onDestroy can tell whether the shared static
     * still points at it or a newer screen has replaced it.
     */
    private PolicyConfirmDialog ownPolicyDialog;

    private static final String className = InsuranceTransRecordActivity.class.getName();

    private ImageView rightButton;// 标题栏下载按钮
    private ImageView stateIcon;// 状态图标
    private TextView productTitle;// 产品标题
    private TextView stateText;// 交易状态文本
    private ViewGroup amountLayout;
    private TextView amountTip;// 申请交易提示
    private TextView amountValue;// 申请交易金额
    private View amountLine; // 交易金额分割线
    private ViewGroup insuranceTimeLayout;// 保险期
    private ViewGroup belongPackageLayout;
    private TextView effectiveDateTip;// 生效日期提示
    private TextView effectiveDateValue;// 生效日期值
    private TextView expireDateValue; // 到期日值
    private View insuranceTimeLine; // 保险期分割线
    private ViewGroup expireDateLayout; // 到期日布局
    private TextView expireDateTip; // 到期日提示
    private TextView buyBankTip;// 购买银行提示
    private TextView buyBankValue; // 购买银行值
    private ViewGroup buyTimeLayout;// 申购时间
    private TextView buyTimeValue; // 申购时间值
    private View memoLine; // 备忘分割线
    private ViewGroup memoLayout; // 备忘提示
    private TextView memoValue; // 备忘提示值
    private TextView policyOnlineTips; // 保单在线确认
    private TextView customServicePhone;
    private String stateInvalid;
    private String stateClose;
    private String stateAdvancedSuccess;
    private String stateSuccess;
    private String stateFailed;
    private String stateStarted;
    private String stateCancelledSuccess;
    private String productName;
    private String createTime;
    private String goodsChannelId;
    private String transAmount;
    private String confirmTimePrefix;
    private String confirmTime;
    private String state;
    private String stateDetail;
    private long transType;
    private String incomeAmount;
    /**
     * Static, so getItemId and both policy requests see the value from the most recently created
     * screen; every onCreate overwrites it from the "item_id" extra.
     */
    private static String itemId;
    private String bankName;
    private String stateCode;
    private String effectiveDate; // 生效日期
    private String expireDate; // 到期日期
    private String memo; // 备忘信息
    /**
     * Read by initTitleBar when deciding whether to show the download button, and by other classes
     * through getPolicyNo.
     */
    private String policyNo = null;
    private String downloadPolicy; // 保单在线查询

    /**
     * Shared by every instance. setPolicyConfig sets it and clearStaticCache clears it;
     * showPolicyConfirmDialog shows the dialog only while it is non-null.
     */
    private static CmsInsurancePolicyConfig policyConfig; // 保险配置

    /**
     * Returns its own argument, so a caller can store the config and use it in one expression.
     */
    public static CmsInsurancePolicyConfig setPolicyConfig(CmsInsurancePolicyConfig policyConfig) {
        InsuranceTransRecordActivity.policyConfig = policyConfig;
        return policyConfig;
    }

    /**
     * Static accessor that takes the instance, letting code outside the class read the private
     * field.
     */
    public static String getPolicyNo(InsuranceTransRecordActivity activity) {
        return activity.policyNo;
    }

    public static CmsInsurancePolicyConfig getPolicyConfig() {
        return policyConfig;
    }

    // 保单流水
    private static List<InsurancePolicyInfo.InsurancePolicyDetail> policyDetails = new ArrayList<InsurancePolicyInfo.InsurancePolicyDetail>();

    /**
     * Returns the live shared list as a raw List, not a copy.
     */
    public static List getPolicyDetails() {
        return policyDetails;
    }

    private String transIdExt;

    /**
     * One static Handler shared by every instance and exposed through getHandler.
     */
    @SuppressLint("HandlerLeak")
    private static Handler handler = new RecordHandler();

    @Override
    public void onTitleBackClick() {
        finish();
    }

    /**
     * Order matters: initStrings and readIntentExtras must run before initTitleBar, which compares
     * state with stateSuccess, and findViews must run before updateStateView and the binders,
     * which use the view fields. The dialog is created first, so it exists before any request
     * callback can run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_trans_record);
        policyDialog = new PolicyConfirmDialog(this);
        ownPolicyDialog = policyDialog;
        initStrings();
        readIntentExtras();
        initTitleBar();
        findViews();
        updateStateView();

        // A trans_type of 1 binds purchase details and 2 binds sell details. Any other value,
        // including the 0 that getLong returns when the extra is missing, leaves those rows as the
        // layout defines them.
        if (transType == 1) {// 申购
            bindSuccessDetails();
        } else if (transType == 2) {// 卖出
            bindFailureDetails();
        }

        // The two requests run independently of each other, and only for state code "8".
        if (!TextUtils.isEmpty(stateCode) && stateCode.equals("8")) {
            // 请求保单信息
            loadPolicyInfo();
            // 请求配置文件
            loadPolicyConfig();
        }

        // Runs after the binders, so its memo decision overrides the memoLayout visibility that
        // bindSuccessDetails set from the state.
        updateMemoVisibility();
        initServicePhone();


    }

    /**
     * These labels are compared with the state extra by exact text equality in updateStateView,
     * initTitleBar and bindSuccessDetails.
     */
    public void initStrings() {
        stateInvalid = getResources().getString(R.string.insurance_trans_state_invalid);
        stateClose = getResources().getString(R.string.insurance_trans_state_close);
        stateAdvancedSuccess = getResources().getString(R.string.insurance_trans_state_advanced_success);
        stateSuccess = getResources().getString(R.string.insurance_trans_state_success);
        stateFailed = getResources().getString(R.string.insurance_trans_state_failed);
        stateStarted = getResources().getString(R.string.insurance_trans_state_started);
        stateCancelledSuccess = getResources().getString(R.string.insurance_trans_state_cancelled_success);
    }

    /**
     * Requires the intent to carry an extras bundle. Missing string keys give null, and a missing
     * trans_type gives 0.
     */
    public void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        productName = extras.getString("product_name");
        createTime = extras.getString("create_time");
        goodsChannelId = extras.getString("goods_channel_id");
        transAmount = extras.getString("trans_amount");
        confirmTimePrefix = extras.getString("confirm_time_prefix");
        confirmTime = extras.getString("confirm_time");
        bankName = extras.getString("bank_name");
        state = extras.getString("state");
        stateDetail = extras.getString("state_detail");
        transType = extras.getLong("trans_type");
        incomeAmount = extras.getString("income_amount");
        itemId = extras.getString("item_id");
        stateCode = extras.getString("state_code");
        effectiveDate = extras.getString("effective_date");
        expireDate = extras.getString("expire_date");
        memo = extras.getString("memo");
        downloadPolicy = extras.getString("download_policy");
        transIdExt = extras.getString("trans_id_ext");
    }

    /**
     * 初始化导航条
     */
    public void initTitleBar() {
        ((TextView) findViewById(R.id.baidu_finance_title)).setText(R.string.transaction_record_tip);
        // The listener gets this screen as its host; the screen implements onTitleBackClick, which
        // calls finish().
        ImageView leftButton = (ImageView) findViewById(R.id.finance_title_left_btn);
        leftButton.setImageResource(R.drawable.back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new TitleBackClickListener(this));
        rightButton = (ImageView) findViewById(R.id.finance_title_right_btn);
        // The download button shows only when all of these hold: downloadPolicy is "1", state
        // exactly equals the success label, and policyNo is non-empty. In every other case the
        // button is GONE and gets no listener.
        if (!TextUtils.isEmpty(downloadPolicy)
          && downloadPolicy.equals("1")
          && !TextUtils.isEmpty(state)
          && stateSuccess.equals(state)
          && !TextUtils.isEmpty(policyNo)) {//状态为成功、downloadPolicy=1且有保单号时才显示
            rightButton.setImageResource(R.drawable.btn_download_order_default);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(new DownloadClickListener(this));
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * Every view field stays null until this runs, so methods that use the views must be called
     * after it.
     */
    public void findViews() {
        // 获取状态图标和标题文本框
        stateIcon = (ImageView) findViewById(R.id.transaction_state_icon);
        stateText = (TextView) findViewById(R.id.transaction_state);
        productTitle = (TextView) findViewById(R.id.product_title);
        // 交易金额
        amountLayout = (ViewGroup) findViewById(R.id.amount_text_layout);
        amountTip = (TextView) findViewById(R.id.amount_text_tip);
        amountValue = (TextView) findViewById(R.id.amount_text_value);
        amountLine = findViewById(R.id.line_below_amount_layout);
        // 保险期限
        insuranceTimeLayout = (ViewGroup) findViewById(R.id.insurance_time_layout);
        belongPackageLayout = (ViewGroup) findViewById(R.id.belong_package_text_layout);
        effectiveDateTip = (TextView) findViewById(R.id.insurance_effective_date_tip);
        effectiveDateValue = (TextView) findViewById(R.id.insurance_effective_date);
        expireDateLayout = (ViewGroup) findViewById(R.id.insurance_expire_date_layout);
        expireDateTip = (TextView) findViewById(R.id.insurance_expire_date_tip);
        expireDateValue = (TextView) findViewById(R.id.insurance_expire_date);
        insuranceTimeLine = findViewById(R.id.line_under_insurance_time_layout);
        buyBankTip = (TextView) findViewById(R.id.buy_bank_tip);
        buyBankValue = (TextView) findViewById(R.id.buy_bank_value);
        buyTimeLayout = (ViewGroup) findViewById(R.id.buy_time_layout);
        buyTimeValue = (TextView) findViewById(R.id.buy_time_value);
        memoLine = findViewById(R.id.line_top_memo_layout);
        memoLayout = (ViewGroup) findViewById(R.id.memo_layout);
        memoValue = (TextView) findViewById(R.id.memo_value);

        policyOnlineTips = (TextView) findViewById(R.id.insurance_policy_online_tips);
    }

    /**
     * Requires a non-null state, because contains is called on it. The substring test runs first,
     * so any state text containing that marker gets the success icon. Failed, invalid and closed
     * get the fail icon; anything else, started included, gets the waiting icon.
     */
    public void updateStateView() {
        // 更新图标
        if (state.contains("成功")) {
            stateIcon.setImageResource(R.drawable.result_of_trade_success);
        } else if (stateFailed.equals(state) || stateInvalid.equals(state) || stateClose.equals(state)) {
            stateIcon.setImageResource(R.drawable.result_of_trade_fail);
        } else {
            stateIcon.setImageResource(R.drawable.icon_transaction_state_waiting);
        }
        // 更新文本
        stateText.setText(state);
        productTitle.setText(productName);
    }

    /**
     * 申购交易详情
     */
    public void bindSuccessDetails() {

        // Only null falls back to "--"; an empty string still goes to formatMoney.
        if (transAmount != null) {
            amountValue.setText(MoneyUtils.formatMoney(transAmount));
        } else {
            // 没有数据时显示占位符
            amountValue.setText("--");
        }
        effectiveDateValue.setText(effectiveDate);
        expireDateValue.setText(expireDate);
        buyBankValue.setText(goodsChannelId);
        buyTimeValue.setText(createTime);

        if (!stateSuccess.equals(state)) {
            insuranceTimeLayout.setVisibility(View.GONE);
            insuranceTimeLine.setVisibility(View.GONE);

            memoLayout.setVisibility(View.GONE);
        } else {
            insuranceTimeLayout.setVisibility(View.VISIBLE);
            insuranceTimeLine.setVisibility(View.VISIBLE);

            memoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 卖出交易详情
     */
    public void bindFailureDetails() {

        if (amountLine != null) {
            amountLine.setVisibility(View.GONE);
        }
        if (insuranceTimeLayout != null) {
            insuranceTimeLayout.setVisibility(View.VISIBLE);
        }
        if (expireDateLayout != null) {
            // Provisional; the confirm-time check below makes the final choice for this row.
            expireDateLayout.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(transAmount)) {
            amountTip.setText(getString(R.string.trade_sell_out_amount_unit));
            amountValue.setText(MoneyUtils.formatMoney(transAmount));
        } else {
            amountLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(incomeAmount)) {

            effectiveDateTip.setText(getString(R.string.to_bank_amount_unit));
            effectiveDateValue.setTextColor(getResources().getColor(R.color.money_color));
            effectiveDateValue.setText(MoneyUtils.formatMoney(incomeAmount));

        } else {

            // Hides belongPackageLayout, not the effective-date row itself, when there is no
            // income amount.
            belongPackageLayout.setVisibility(View.GONE);
        }

        // Both the prefix and the time must be non-empty. The prefix is not shown; the label comes
        // from a fixed string resource.
        if (confirmTimePrefix != null && !confirmTimePrefix.equals("") && confirmTime != null && !confirmTime.equals("")) {
            expireDateTip.setText(getString(R.string.interest_start_time1));
            expireDateValue.setText(confirmTime);
            expireDateLayout.setVisibility(View.VISIBLE);
        } else {
            expireDateLayout.setVisibility(View.GONE);
        }

        if (buyBankTip != null) {
            buyBankTip.setText(getResources().getString(R.string.insurance_sell_bank_tip));
        }

        if (buyBankValue != null) {
            buyBankValue.setText(bankName);
        }

        // The purchase-time row never applies to a sell, so it is hidden.
        if (buyTimeLayout != null && buyTimeLayout.getVisibility() == View.VISIBLE) {
            buyTimeLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Example: an empty memo with downloadPolicy "1" hides the memo row, shows the online-policy
     * tip, and still shows the divider, because the divider appears whenever either row is
     * visible.
     */
    public void updateMemoVisibility() {
        if (!TextUtils.isEmpty(memo)) {
            memoLayout.setVisibility(View.VISIBLE);
            memoValue.setText(memo);
        } else {
            memoLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(downloadPolicy) && downloadPolicy.equals("1")) {
            policyOnlineTips.setVisibility(View.VISIBLE);
        } else {
            policyOnlineTips.setVisibility(View.GONE);
        }

        if ((memoLayout != null && memoLayout.getVisibility() == View.VISIBLE)
          || (policyOnlineTips != null && policyOnlineTips.getVisibility() == View.VISIBLE)) {
            memoLine.setVisibility(View.VISIBLE);
        } else {
            memoLine.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化客服电话
     */
    public void initServicePhone() {
        // Colors and makes clickable the text from character offset 5 to the end. For a
        // 17-character string that covers characters 5 to 16. The resource must be at least 5
        // characters long, or setSpan throws. LinkMovementMethod is what passes taps on to the
        // ClickableSpan.
        customServicePhone = (TextView) findViewById(R.id.custom_service_phone);
        String customServicePhoneText = getResources().getString(R.string.constum_service_phone);
        SpannableStringBuilder style = new SpannableStringBuilder(customServicePhoneText);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.customer_service_phone)), 5,
          customServicePhoneText.length(),
          Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpanNoLine phoneSpan = new ClickableSpanNoLine(this, customServicePhoneText);
        customServicePhone.setEnabled(true);
        style.setSpan(phoneSpan, 5, customServicePhoneText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        customServicePhone.setText(style);
        customServicePhone.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        // Makes the phone text clickable again each time the screen comes back to the foreground.
        if (customServicePhone != null) {
            customServicePhone.setClickable(true);
        }

        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared dialog only if it is still this screen's own, leaving one from a newer
        // screen in place.
        if (policyDialog == ownPolicyDialog) {
            policyDialog = null;
        }
        ownPolicyDialog = null;
        super.onDestroy();
    }

    // 弹出保单在线确认对话框
    private static void showPolicyConfirmDialog() {

        // Does nothing while no live screen holds policyDialog. The dialog is refilled on each call
        // with the current static details and config.
        if (policyDialog == null) {
            return;
        }
        // The dialog receives the shared static list itself. It is shown only when a config has
        // arrived, with a title made from the config's product name plus a fixed suffix.
        policyDialog.setShowConfirm(true);
        policyDialog.setInfoItem(new PolicyInfoItem());
        policyDialog.setActionItem(new PolicyActionItem());
        policyDialog.setPolicyDetails(policyDetails);
        if (policyConfig != null) {
            String product_name = policyConfig.product_name;
            policyDialog.setTitle(product_name + "在线保单确认");
            policyDialog.setPolicyDetail(policyConfig.insurance_policy_detail);
            policyDialog.show();
        }
    }

    /**
     * 触发在线保单确认
     */
    public static void triggerPolicyConfirm() {

        // Public static entry point, so callers with no instance can open the dialog.
        showPolicyConfirmDialog();
    }

    public static PolicyConfirmDialog getPolicyDialog() {
        // Null before the first onCreate and after the owning screen is destroyed.
        return policyDialog;
    }

    //请求在线保单后台接口
    public void loadPolicyInfo() {
        // Sends the static itemId. Both listeners receive this screen, so results come back to
        // this instance.
        FinanceRequestManager.getInstance().requestInsurancePolicy(itemId, new PolicySuccessListener(this), new PolicyErrorListener(this));
    }

    public void loadPolicyConfig() {

        // The URL is a fixed prefix, then itemId, then ".cfg". Under string concatenation, a null
        // itemId would appear as the text "null".
        CmsManager.getInstance().getCmsInsurancePolicyConfig("http://finance.example/content/resource/mobile/insurance/insurance_policy_"
          + itemId + ".cfg", new ConfigSuccessListener(this), new ConfigErrorListener(this));
    }

    public static String getItemId() {
        return itemId;
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * Only the config and the details list are reset; itemId, the handler and the dialog are not
     * changed. The list is emptied in place, so existing references to it see it empty.
     */
    public static void clearStaticCache() {

        if (policyConfig != null) {
            policyConfig = null;
        }

        if (policyDetails != null) {
            policyDetails.clear();
        }
    }
}
