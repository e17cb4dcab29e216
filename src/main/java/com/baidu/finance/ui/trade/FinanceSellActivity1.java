/*
 * First step of a sell: the user enters an amount to take out of a holding, and Next is enabled
 * only for a positive amount no larger than the withdrawable balance. onCreate reads the item id
 * from the intent, starts the asset-detail request and posts a QueryAssetRunnable; the listener
 * objects are handed this activity and reach its public fields and methods such as
 * productAssetQuery, tradeTips, updateAssetInfo and buildBankCardDialog. updateAssetInfo sets
 * maxWithdrawable, which updateNextButtonState checks on every edit, and submitWithdrawRequest
 * packs the chosen account and amounts for FinanceSellActivity2. Separately,
 * checkThreatScanSupport runs a device scan and fetches a scan config, and the threat dialog is
 * requested by whichever of the two results arrives second.
 */
package com.baidu.finance.ui.trade;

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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.NetworkImageView;
import com.baidu.finance.R;
import com.baidu.finance.cms.CmsManager;
import com.baidu.finance.cms.CmsThreatScanConfig;
import com.baidu.finance.cms.CmsTradeTips;
import com.baidu.finance.model.ProductAssetQuery;
import com.baidu.finance.model.WithdrawExtras;
import com.baidu.finance.safepay.ScanThreatListActivity;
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
import java.util.List;

import unnamed.BankCardItemClickListener;
import unnamed.BackClickListener;
import unnamed.ScanNotifierImpl;
import unnamed.SellDescClickListener;
import unnamed.NextClickListener;
import unnamed.QueryAssetRunnable;
import unnamed.ThreatDetailClickListener;
import unnamed.TradeTipsSuccessListener;
import unnamed.TradeTipsErrorListener;
import unnamed.AssetSuccessListener;
import unnamed.AssetErrorListener;
import unnamed.ThreatIgnoreListener;
import unnamed.ThreatConfigSuccessListener;
import unnamed.SellHandler;
import unnamed.Logger;
import unnamed.MoneyUtils;
import unnamed.FeatureFlags;
import unnamed.FinanceRequestManager;
import unnamed.SafeScanCallback;

/**
 * 卖出 step 1 金额输入
 */
public class FinanceSellActivity1 extends BaseActivity implements TextWatcher, NextClickListener.Host,
        BankCardItemClickListener.Host, ThreatConfigSuccessListener.Host,
        ScanNotifierImpl.Host, ThreatDetailClickListener.Host {
    /**
     * Fully qualified class name, returned by getClassName.
     */
    private static final String className = FinanceSellActivity1.class.getName();
    private Context context;
    private Bundle intentExtras;
    private String itemId;
    private String realtimeFlag;
    private EditText amountEditText;
    private Button nextButton;
    /**
     * maxWithdrawable and withdrawAmount are in the displayed unit (divided by 100); totalIncome
     * and totalAsset keep the raw unit of the asset fields.
     */
    private double maxWithdrawable, withdrawAmount, totalIncome, totalAsset; // 可提现金额
    public View bankCardLayout;
    public ListAdapter listAdapter;
    private FinanceDialog.Builder bankCardDialogBuilder;
    /**
     * Must be non-null before Next or a card pick has any effect; onBankCardItemClick indexes its
     * asset_detail list by list position.
     */
    public ProductAssetQuery productAssetQuery;
    /**
     * Currently selected account, set only by updateAssetInfo; submitWithdrawRequest takes bank
     * code, channel flags and min_quick from it.
     */
    private ProductAssetQuery.AssetDetail assetDetail;
    /**
     * Stays null until tips are loaded; while null the notice views are hidden rather than filled.
     */
    public CmsTradeTips tradeTips;
    private TextView noticeTipText, noticeText;
    public Dialog progressDialog;
    @SuppressLint("HandlerLeak")
    public Handler handler = new SellHandler(this);
    private SafePay safePay;
    /**
     * This activity is its host, so scan results come back through onScanResults and
     * onScanCompleted.
     */
    private ScanNotifier scanNotifier = new ScanNotifierImpl(this);
    private boolean scanAlert;
    /**
     * Static, so one list is shared by every instance and outlives the activity; it is created
     * lazily in checkThreatScanSupport, and onScanResults drops results while it is still null.
     */
    public static ArrayList<ThreatInfo> threatInfos;
    /**
     * Created once on the first showThreatDialog call and reused afterwards.
     */
    public FinanceDialogWithTitleTwoBtn.Builder threatDialogBuilder;

    public static String getClassName() {
        return className;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.finance_trade_sell_layout_1);
        this.context = this;
        intentExtras = this.getIntent().getExtras();
        // initViews reads intentExtras for the title, so it runs before the empty-Bundle fallback;
        // without extras the title is set to null.
        initViews();
        if (null != intentExtras) {
            itemId = intentExtras.getString("item_id");
            realtimeFlag = intentExtras.getString("realtime_flag");
            // requestAssetQuery skips an empty item id, but queryAssetDetail still posts its
            // runnable with that id.
            requestAssetQuery(itemId);
            queryAssetDetail(itemId);
        } else {
            // An empty Bundle lets later getString calls return null instead of failing on a null
            // Bundle.
            intentExtras = new Bundle();
        }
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

    private void initViews() {
        ((TextView) findViewById(R.id.baidu_finance_title)).setText(intentExtras != null ? intentExtras.getString("item_name") : null); // 根据产品名称显示对应的标题
        // 返回按钮
        ImageView backBtn = (ImageView) findViewById(R.id.finance_title_left_btn);
        backBtn.setImageResource(R.drawable.back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new BackClickListener(this));
        // 右上角的按钮
        ImageView sellDescBtn = (ImageView) findViewById(R.id.finance_title_right_btn);
        sellDescBtn.setImageResource(R.drawable.sell_desc_img);
        sellDescBtn.setVisibility(View.VISIBLE);
        sellDescBtn.setOnClickListener(new SellDescClickListener(this));

        amountEditText = (EditText) findViewById(R.id.how_much_withdraw_amount); // 输入金额框
        // The activity is its own TextWatcher, so every edit goes through afterTextChanged.
        amountEditText.addTextChangedListener(this);
        nextButton = (Button) findViewById(R.id.buy_btn);
        nextButton.setText(R.string.finance_trade_next_step);
        // Disabled until updateNextButtonState accepts the entered amount.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new NextClickListener(this)); // 提现下一步
        // 卖出账户选择对话框初始化
        bankCardDialogBuilder = new FinanceDialog.Builder(this);
        bankCardDialogBuilder.setCancelable(false);
        // 卖出账户选择列表
        bankCardLayout = findViewById(R.id.paying_bank_card_layout);
        TextView generalTip = (TextView) bankCardLayout.findViewById(R.id.general_usage_tip);
        generalTip.setVisibility(View.VISIBLE);
        generalTip.setText(R.string.purchased_bank_card);
        ((TextView) bankCardLayout.findViewById(R.id.finance_bank_name)).setText(R.string.finance_sell_withdraw_source); // 提现来源
        // Both notice views are shown, hidden or rewritten by updateAssetInfo and
        // updateNextButtonState.
        noticeText = (TextView) findViewById(R.id.finance_withdraw_notice);
        noticeTipText = (TextView) findViewById(R.id.finance_withdraw_notice_tip);

    }

    /**
     * 通过 handler 投递查询任务
     */
    private void queryAssetDetail(String itemId) {
        // The runnable runs later on the handler's thread, not inline during onCreate; a null
        // handler means nothing is queued.
        QueryAssetRunnable qaRunnable = new QueryAssetRunnable(this, itemId);
        if (handler != null) {
            handler.post(qaRunnable);
        }
    }

    /**
     * 交易提示查询成功回调
     */
    public Response.Listener<CmsTradeTips> createAssetSuccessListener() {
        // Despite the method name this returns the trade-tips listener; startThreatScan also uses
        // the paired error listener for the scan-config request.
        return new TradeTipsSuccessListener(this);
    }

    /**
     * 查询失败回调
     */
    public Response.ErrorListener createAssetErrorListener() {
        return new TradeTipsErrorListener(this);
    }

    /**
     * 查询产品持仓
     */
    private void requestAssetQuery(String itemId) {
        // With a null or empty id there is no progress dialog and no request, so productAssetQuery
        // stays unset and Next does nothing.
        if (!TextUtils.isEmpty(itemId)) {
            progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
                    getResources().getString(R.string.finance_sell_product_asset_query), null, false);
            // Kept in a public field, where the response listeners, which hold this activity, can
            // reach it.
            progressDialog.show();
            FinanceRequestManager.getInstance().queryAssetDetail(itemId, new AssetSuccessListener(this),
                    new AssetErrorListener(this));
        }
    }

    /**
     * 提现账户选择器Dialog
     */
    public void buildBankCardDialog() {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.finance_select_bank_card, null);
        TextView title = (TextView) view.findViewById(R.id.finance_dialog_list_view_title);
        title.setText(R.string.finance_sell_withdraw_source);
        NoScrollListView bankPickerListView = (NoScrollListView) view.findViewById(R.id.finance_select_bank_card);
        // listAdapter must be set before this is called; it supplies the rows that
        // onBankCardItemClick maps back to asset_detail by position.
        bankPickerListView.setAdapter(listAdapter);
        bankPickerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The listener gets the dialog so onBankCardItemClick can dismiss it before switching
        // accounts.
        bankPickerListView.setOnItemClickListener(new BankCardItemClickListener(this, dialog));
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 更新账户展示信息
     */
    public void updateAssetInfo(ProductAssetQuery.AssetDetail product) {
        if (null != assetDetail && !assetDetail.goods_channel_code.equalsIgnoreCase(product.goods_channel_code)) {
            // 初始化和切换卡号操作时候
        }
        assetDetail = product;
        // 更新默认选择的账户
        // 银行logo图标
        NetworkImageView bankIcon = (NetworkImageView) bankCardLayout.findViewById(R.id.finance_bank_icon);
        // The icon address is a fixed path with the channel code appended.
        bankIcon.setImageUrl("https://finance.example/content/resource/mobile/bank/ic_" + product.goods_channel_code + ".png",
                CmsManager.getInstance().getImageLoader());
        // 银行名称
        ((TextView) bankCardLayout.findViewById(R.id.finance_bank_name)).setText(product.goods_channel_name);
        TextView bankCardNo = (TextView) bankCardLayout.findViewById(R.id.finance_bank_no);
        bankCardNo.setText(product.display_account_no);
        bankCardNo.setPadding(30, bankCardNo.getPaddingTop(), bankCardNo.getPaddingRight(), bankCardNo.getPaddingBottom());
        ((TextView) bankCardLayout.findViewById(R.id.bank_account)).setVisibility(View.GONE);
        // 可提现金额 = 资产 - 收益，单位由分转为元
        if (MoneyUtils.isNumber(product.asset)) {
            if (MoneyUtils.isNumber(product.income)) {
                totalIncome = MoneyUtils.toDouble(product.income);
                totalAsset = MoneyUtils.toDouble(product.asset);
                maxWithdrawable = totalAsset - totalIncome;
            } else {
                totalIncome = 0;
                maxWithdrawable = MoneyUtils.toDouble(product.asset);
            }
            maxWithdrawable = maxWithdrawable / 100;
        }
        // 显示收益信息
        if (!MoneyUtils.isZero(totalIncome)) {
            View incomeView = findViewById(R.id.has_income_layout);
            incomeView.setVisibility(View.VISIBLE);
            TextView incomeTextView = (TextView) incomeView.findViewById(R.id.has_income_notice);
            incomeTextView.setText(getResources().getString(R.string.withdraw_tip_content, totalIncome / 100));
        } else {
            findViewById(R.id.has_income_layout).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.how_much_money_has)).setText("    " + MoneyUtils.formatAmount(maxWithdrawable) + " " + getResources().getString(R.string.unit_amount));

        // all_sell_tips wins; otherwise header + formatted maximum + footer is shown; if tips
        // exist but neither form is complete, the notice views keep their current state.
        if (tradeTips != null) {
            if (tradeTips.all_sell_tips != null) {
                noticeTipText.setVisibility(View.VISIBLE);
                noticeText.setVisibility(View.VISIBLE);
                noticeText.setText(tradeTips.all_sell_tips); // 显示提示语文案
            } else if (tradeTips.all_sell_tips == null && tradeTips.all_sell_header != null && tradeTips.all_sell_footer != null) {
                noticeTipText.setVisibility(View.VISIBLE);
                noticeText.setVisibility(View.VISIBLE);
                noticeText.setText(tradeTips.all_sell_header + MoneyUtils.formatAmount(maxWithdrawable) + tradeTips.all_sell_footer); // 显示提示语文案
            }
        } else {
            noticeTipText.setVisibility(View.INVISIBLE);
            noticeText.setVisibility(View.INVISIBLE);
        }
        // Re-checks any amount already typed against the new account's maximum, since switching
        // cards can lower it.
        updateNextButtonState();
    }

    /**
     * 跳转到卖出第二步
     */
    public void submitWithdrawRequest() {
        // Returns silently until the asset query has filled both the product and the selected
        // account.
        if (null == productAssetQuery || null == assetDetail || null == intentExtras) {
            return;
        }

        WithdrawExtras withdrawExtras = new WithdrawExtras();
        withdrawExtras.itemId = this.itemId;
        withdrawExtras.itemName = intentExtras.getString("item_name");
        withdrawExtras.bankCode = assetDetail.goods_channel_code;
        withdrawExtras.howMuchWithdraw = withdrawAmount;
        withdrawExtras.redeemToOtherChannel = assetDetail.redeem_to_other_channel;
        withdrawExtras.product_t0_support = productAssetQuery.t0_withdraw_service;
        withdrawExtras.bank_t0_support = assetDetail.t0_withdraw_service;

        withdrawExtras.realtime_flag = realtimeFlag;
        withdrawExtras.howMuchCanWithdraw = maxWithdrawable;
        // min_quick values are divided by 100 like the asset, so they share the unit of
        // howMuchCanWithdraw.
        withdrawExtras.bank_min_quick = MoneyUtils.toDouble(assetDetail.min_quick) / 100;
        withdrawExtras.product_min_quick = MoneyUtils.toDouble(productAssetQuery.min_quick) / 100;

        if (tradeTips != null) {
            withdrawExtras.quick_sell_tips = tradeTips.quick_sell_tips;
            withdrawExtras.normal_sell_tips = tradeTips.normal_sell_tips;
        }

        Intent intent = new Intent(context, FinanceSellActivity2.class);
        intent.putExtra("withdraw_params", withdrawExtras);
        // Request code 0 is the one onActivityResult matches.
        startActivityForResult(intent, 0);
    }

    /**
     * 刷新下一步按钮的状态
     */
    public void updateNextButtonState() {
        if (TextUtils.isEmpty(
                amountEditText.getEditableText().toString())) {
            nextButton.setEnabled(false);
        } else {
            // Text reaching here has no spaces, no leading dot and at most two decimals, because
            // afterTextChanged runs that cleanup first.
            withdrawAmount = Double.valueOf(amountEditText.getEditableText().toString());
            // Example: with maxWithdrawable 1475.0, entering 1500 shows the over-limit notice and
            // disables Next, while exactly 1475 is accepted.
            if (withdrawAmount > maxWithdrawable) {
                noticeTipText.setVisibility(View.VISIBLE);
                noticeText.setVisibility(View.VISIBLE);
                noticeText.setText(getResources().getString(R.string.withdraw_tip_content_2, maxWithdrawable));
                nextButton.setEnabled(false);
            } else {
                // Zero such as "0" or "0.00" disables Next without touching the notice text.
                if (withdrawAmount > 0) {
                    // 输入正常
                    if (tradeTips != null) {
                        // Puts back the same notice updateAssetInfo shows, replacing any
                        // over-limit text left from an earlier entry.
                        if (tradeTips.all_sell_tips != null) {
                            noticeTipText.setVisibility(View.VISIBLE);
                            noticeText.setVisibility(View.VISIBLE);
                            noticeText.setText(tradeTips.all_sell_tips); // 显示提示语文案
                        } else if (tradeTips.all_sell_tips == null && tradeTips.all_sell_header != null && tradeTips.all_sell_footer != null) {
                            noticeTipText.setVisibility(View.VISIBLE);
                            noticeText.setVisibility(View.VISIBLE);
                            noticeText.setText(tradeTips.all_sell_header + MoneyUtils.formatAmount(maxWithdrawable) + tradeTips.all_sell_footer); // 显示提示语文案
                        }
                    } else {
                        noticeTipText.setVisibility(View.INVISIBLE);
                        noticeText.setVisibility(View.INVISIBLE);
                    }
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        }
    }

    // EditText interface callbackimpl
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the amount field's own Editable is cleaned; the button state is refreshed in every
        // case.
        if (s == amountEditText.getEditableText()) {
            // setText inside removeSpaces fires this watcher again for the space-free text.
            removeSpaces(amountEditText, s);
            String str = s.toString();
            int indexofdot = str.indexOf(".");
            // Text beginning with a dot is cleared entirely, so ".5" must be typed as "0.5".
            if (indexofdot == 0 && str.length() > 0) {
                s.clear();
            } else {
                // 如果是小数输入，最多保留2位
                if (indexofdot > 0) {
                    // 位置比较
                    int count = str.length() - indexofdot - 1;
                    if (count > 2) {
                        s.delete(indexofdot + 3, indexofdot + 4);
                    }
                }
            }
        }
        updateNextButtonState();
    }

    // EditText interface callbackimpl end
    private void removeSpaces(EditText editText, Editable s) {
        String str = "";
        if (s != null) {
            str = s.toString();
        }
        // Example: "12 3" with the cursor at 4 becomes "123" with the cursor at 3; when the cursor
        // was at 0 or 1 it is not repositioned.
        if (str.contains(" ")) {
            int selection = editText.getSelectionStart();
            str = str.replace(" ", "");
            editText.setText(str);
            if (selection > 1) {
                editText.setSelection(Math.min(selection - 1, editText.length()));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Step 2 reporting success closes this screen, so Back does not return to the amount
        // entry.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }
    }

    public void checkThreatScanSupport() {
        // Created once and shared through the static field; onScanResults fills it in place.
        if (threatInfos == null)
            threatInfos = new ArrayList<ThreatInfo>();

        if (FeatureFlags.getInstance(this).isEnabled("test3")
                || FeatureFlags.getInstance(this).isEnabled("test4")) {
            // The scan starts before the config request so both run at once; either can finish
            // first.
            prepareThreatScan();//初始化
            startThreatScan();//拉选项
        }
    }

    /************************************************* 恶意检测 **********************************************************/
    // 拉取威胁检测配置文件
    private void startThreatScan() {
        // Success goes to onThreatConfig via ThreatConfigSuccessListener.
        CmsManager.getInstance().getThreatScanConfig("https://finance.example/content/resource/mobile/threat_scan.cfg", createThreatConfigListener(),
                createAssetErrorListener());
    }

    /**
     * 设置回调,
     */
    private void prepareThreatScan() {

        startSafePayScan(false);
    }

    private void startSafePayScan(boolean isScanActivity) {
        if (safePay == null) {
            // Created once from the application context and reused on later calls.
            safePay = SafePayFactory.getSafePay(getApplicationContext());
        }
        // Example: with test3 and test4 both on, detect = 2 | 4 = 6; bit 8 needs isScanActivity,
        // which prepareThreatScan never passes.
        int detect = 0;
        if (FeatureFlags.getInstance(this).isEnabled("test3"))
            detect |= 2;
        if (FeatureFlags.getInstance(this).isEnabled("test4"))
            detect |= 4;
        if (FeatureFlags.getInstance(this).isEnabled("test1") && isScanActivity)
            detect |= 8;

        // Nothing is scanned when scanning is switched off globally or no bit was set.
        if (!FeatureFlags.getInstance(this).isScanEnabled() || detect == 0)
            return;
        safePay.setMaxThreads(detect);
        Logger.debug("scan", "on statrt");
        safePay.setForceNotify(true);

        safePay.scan(7);

        SafeScanCallback scanCallback = new SafeScanCallback(context);
        // The callback notifier is registered before the scan that reports to scanNotifier, whose
        // host is this activity.
        safePay.addNotifier(scanCallback);
        safePay.scan(scanNotifier); // 开始扫描

    }

    // 威胁对话框

    public void showThreatDialog(Context context,
                                  final ArrayList<ThreatInfo> threatInfos) {
        // The detail listener is bound on the first call only, so it keeps the list passed then;
        // because that is the shared static list, later in-place updates still reach it.
        if (threatDialogBuilder == null) {
            threatDialogBuilder = new FinanceDialogWithTitleTwoBtn.Builder(context);

            threatDialogBuilder.setTitle(getResources().getString(R.string.scan_tips));
            threatDialogBuilder.setMessage(getResources().getString(R.string.scan_pay_has_threat));
            threatDialogBuilder.setCancelable(true);
            threatDialogBuilder.setPositiveButton(getResources()
                    .getString(R.string.scan_pay_show_detail));

            threatDialogBuilder.setPositiveBtnListener(new ThreatDetailClickListener(this, context, threatInfos));

            threatDialogBuilder.setNegativeButton(context.getResources().getString(R.string.scan_pay_ignore));

            threatDialogBuilder.setNegativeBtnListener(new ThreatIgnoreListener(this));
        }
        // Any exception from show is printed and swallowed, so a failed dialog does not stop the
        // sell screen.
        if (context != null) {
            try {
                threatDialogBuilder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 拉取威胁检测配置文件回调
     */
    private Response.Listener<CmsThreatScanConfig> createThreatConfigListener() {
        return new ThreatConfigSuccessListener(this);
    }

    @Override
    public void onNextClick() {
        submitWithdrawRequest();
    }

    /**
     * Redeems from the holding of another card.
     */
    @Override
    public void onBankCardItemClick(Dialog dialog, int position) {
        dialog.dismiss();
        // Position must match the order of productAssetQuery.asset_detail, since it indexes that
        // list directly.
        updateAssetInfo(productAssetQuery.asset_detail.get(position));
    }

    /**
     * Threats found are shown only while the scan settings ask for the virus check.
     */
    @Override
    public void onThreatConfig(CmsThreatScanConfig config) {
        // Reset on each config; one item with anti_virus "1" is enough, so items "0" and "1" give
        // true.
        scanAlert = false;
        if (config != null && config.threatScanConfigList != null) {
            for (CmsThreatScanConfig.ThreatScanConfigItem item : config.threatScanConfigList) {
                scanAlert |= "1".equals(item.anti_virus);
            }
        }
        // Covers the case where scan results arrived before the config; otherwise onScanResults
        // sends the message.
        if (scanAlert && threatInfos != null && !threatInfos.isEmpty()) {
            handler.sendEmptyMessage(SellHandler.MSG_THREATS);
        }
    }

    /**
     * The threats the scan found are kept; the dialog shows them while the scan settings ask for
     * the virus check.
     */
    @Override
    public void onScanResults(List results, boolean severity) {
        // Empty results leave the earlier list untouched.
        if (results == null || results.isEmpty() || threatInfos == null) {
            return;
        }
        // Filled in place rather than replaced, so holders of the same list, such as the dialog's
        // detail listener, see the new entries.
        threatInfos.clear();
        threatInfos.addAll(results);
        // Without the config yet, the message waits for onThreatConfig.
        if (scanAlert) {
            handler.sendEmptyMessage(SellHandler.MSG_THREATS);
        }
    }

    @Override
    public void onScanCompleted() {
    }

    /**
     * The threat list page shows what the scan found.
     */
    @Override
    public void onThreatDetailClick(Context context, List<ThreatInfo> threats) {
        // The dialog is closed before the list screen opens.
        threatDialogBuilder.dismiss();
        Intent intent = new Intent(context, ScanThreatListActivity.class);
        intent.putParcelableArrayListExtra("THREAT_INFO",
                new ArrayList<ThreatInfo>(threats != null ? threats : threatInfos));
        context.startActivity(intent);
    }
}
