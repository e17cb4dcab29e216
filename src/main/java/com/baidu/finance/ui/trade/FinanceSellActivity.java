/*
 * Runs a redemption screen that moves money from a product's asset source to a bank card. onCreate
 * builds the views, requests the user's cards, shows a loading dialog and starts a QueryTask; the
 * activity implements the callback hosts for the card request, the card choice and the submit
 * button. The amount and password edits are filtered on every change, and together they decide
 * whether submit is enabled. Submitting builds WithdrawParams from the held card, source, typed
 * amount, bank location and service type, and trade-state queries can then be delayed on a Timer.
 * Static accessors let the separate listener classes read and write this activity's private state.
 */
package com.baidu.finance.ui.trade;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.baidu.finance.R;
import com.baidu.finance.cms.CmsManager;
import com.baidu.finance.model.BankInfo;
import com.baidu.finance.model.BondCard;
import com.baidu.finance.model.ProductAssetQuery;
import com.baidu.finance.model.TransStateQuery;
import com.baidu.finance.model.Withdraw;
import com.baidu.finance.model.WithdrawParams;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.ui.mine.NoScrollListView;
import com.baidu.finance.widget.WheelView;
import com.baidu.finance.widget.adapters.CityAdapter;
import com.baidu.finance.widget.adapters.ProvinceAdapter;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import unnamed.ActivityHandler;
import unnamed.Logger;
import unnamed.ProvinceContract;
import unnamed.AssetDetailErrorListener;
import unnamed.AssetDetailSuccessListener;
import unnamed.BackClickListener;
import unnamed.BankCardItemClickListener;
import unnamed.BankInfoErrorListener;
import unnamed.BankInfoSuccessListener;
import unnamed.BankLocationClickListener;
import unnamed.BuyClickListener;
import unnamed.CityChangingListener;
import unnamed.CityScrollingListener;
import unnamed.MoneyUtils;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import unnamed.FinanceRequestManager;
import unnamed.PasswordChecker;
import unnamed.ProvinceChangingListener;
import unnamed.ProvinceConfirmListener;
import unnamed.ProvinceScrollingListener;
import unnamed.QueryTask;
import unnamed.QueryTimerTask;
import unnamed.ReceiveTimeClickListener;
import unnamed.SourceItemClickListener;
import unnamed.SuccessConfirmListener;
import unnamed.TradeStateErrorListener;
import unnamed.TradeStateSuccessListener;
import unnamed.WithdrawErrorListener;
import unnamed.WithdrawSuccessListener;
import unnamed.WithdrawTimeItemClickListener;

/**
 * Listener objects are built with this activity and reach back into it only through the static
 * accessors below, so changing a field's role means checking those accessors too.
 */
public class FinanceSellActivity extends BaseActivity implements
        TextWatcher, BuyClickListener.Host, BankInfoSuccessListener.Host<BondCard>, BankInfoErrorListener.Host,
        BankCardItemClickListener.Host {
    private Context context;
    private Bundle extras;
    private TextView receiveTimeView;
    private EditText amountEdit;
    private EditText passwordEdit;
    private Button buyButton;
    /**
     * Lower bound for the typed amount in updateSubmitState; at 0, any parsed amount that is not
     * negative passes, including 0 itself.
     */
    private float minAmount = 0f;
    private Dialog loadingDialog;
    private ListAdapter bankCardAdapter;
    private ListAdapter sourceAdapter;
    private BondCard bondCard;
    private BankInfo bankInfo;
    private ProductAssetQuery.AssetDetail assetDetail;
    private ProductAssetQuery assetQuery;
    private TransStateQuery transStateQuery;
    private Withdraw withdraw;

    private QueryTask queryTask;
    /**
     * Province codes from the content provider, kept in the same order as the province wheel so a
     * wheel index maps to its code in loadCities; filled by showProvinceDialog.
     */
    private ArrayList<String> provinceCodes = new ArrayList<String>();
    /**
     * Hold the bank province and city as text: showBankInfo copies them from the card and displays
     * them, restoreSelection matches them against wheel names, and submitWithdrawRequest sends
     * them as the area and city names.
     */
    private String bankProvinceCode;
    private String bankCityCode;
    /**
     * Public so wheel listeners can reach the wheels and the current name arrays;
     * showProvinceDialog, updateCityWheel and restoreSelection replace them.
     */
    public String[] provinceNames;
    public String[] cityNames;
    public WheelView provinceWheel;
    public WheelView cityWheel;

    /**
     * Service type sent with the withdrawal: "1" pairs with withdrawTimeOptions[0] and "2" with
     * withdrawTimeOptions[1] in showWithdrawTimeDialog; it starts at "2".
     */
    private String serviceType = "2";
    private int countdownSeconds = 60;
    private int maxRetry = 5;
    private boolean pending = false;
    /**
     * Labels for the two receive-time choices, filled in initViews; list positions in the
     * withdraw-time dialog index this array.
     */
    private String[] withdrawTimeOptions = new String[2];

    private static String TAG = "FinanceSellActivity";

    // Static accessors used by the listener classes.
    public static Context getContext(FinanceSellActivity activity) {
        return activity.context;
    }

    public static View getBeneficiaryBankLayout(FinanceSellActivity activity) {
        return activity.beneficiaryBankLayout;
    }

    public static View getPayingBankLayout(FinanceSellActivity activity) {
        return activity.payingBankLayout;
    }

    public static String getTag() {
        return TAG;
    }

    public static Dialog getLoadingDialog(FinanceSellActivity activity) {
        return activity.loadingDialog;
    }

    public static void setLoadingDialog(FinanceSellActivity activity, Dialog dialog) {
        activity.loadingDialog = dialog;
    }

    public static void setBankCardAdapter(FinanceSellActivity activity, ListAdapter adapter) {
        activity.bankCardAdapter = adapter;
    }

    public static ListAdapter getBankCardAdapter(FinanceSellActivity activity) {
        return activity.bankCardAdapter;
    }

    public static void setSourceAdapter(FinanceSellActivity activity, ListAdapter adapter) {
        activity.sourceAdapter = adapter;
    }

    public static ListAdapter getSourceAdapter(FinanceSellActivity activity) {
        return activity.sourceAdapter;
    }

    public static void setBondCard(FinanceSellActivity activity, BondCard bondCard) {
        activity.bondCard = bondCard;
    }

    public static BondCard getBondCard(FinanceSellActivity activity) {
        return activity.bondCard;
    }

    public static void setWithdraw(FinanceSellActivity activity, Withdraw withdraw) {
        activity.withdraw = withdraw;
    }

    public static Withdraw getWithdraw(FinanceSellActivity activity) {
        return activity.withdraw;
    }

    public static QueryTask getQueryTask(FinanceSellActivity activity) {
        return activity.queryTask;
    }

    public static Bundle getExtras(FinanceSellActivity activity) {
        return activity.extras;
    }

    public static void setAssetQuery(FinanceSellActivity activity, ProductAssetQuery query) {
        activity.assetQuery = query;
    }

    public static ProductAssetQuery getAssetQuery(FinanceSellActivity activity) {
        return activity.assetQuery;
    }

    public static TextView getReceiveTimeView(FinanceSellActivity activity) {
        return activity.receiveTimeView;
    }

    public static void setServiceType(FinanceSellActivity activity, String serviceType) {
        activity.serviceType = serviceType;
    }

    public static void setTransStateQuery(FinanceSellActivity activity, TransStateQuery query) {
        activity.transStateQuery = query;
    }

    public static TransStateQuery getTransStateQuery(FinanceSellActivity activity) {
        return activity.transStateQuery;
    }

    public static int getCountdownSeconds(FinanceSellActivity activity) {
        return activity.countdownSeconds;
    }

    public static int getMaxRetry(FinanceSellActivity activity) {
        return activity.maxRetry;
    }

    public static void setBankProvinceCode(FinanceSellActivity activity, String code) {
        activity.bankProvinceCode = code;
    }

    public static String getBankProvinceCode(FinanceSellActivity activity) {
        return activity.bankProvinceCode;
    }

    public static void setBankCityCode(FinanceSellActivity activity, String code) {
        activity.bankCityCode = code;
    }

    public static String getBankCityCode(FinanceSellActivity activity) {
        return activity.bankCityCode;
    }

    public static void setPending(FinanceSellActivity activity, boolean pending) {
        activity.pending = pending;
    }

    public static String[] getWithdrawTimeOptions(FinanceSellActivity activity) {
        return activity.withdrawTimeOptions;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.finance_trade_sell_layout);

        context = this;
        // The extras supply item_name and item_income, read in initViews, and item_id, which is
        // sent with the withdrawal.
        extras = this.getIntent().getExtras();
        initViews();
        loadBankInfo();

        // Kept in the field so submitWithdrawRequest can dismiss it before showing its own, and so
        // listeners can reach it through getLoadingDialog.
        loadingDialog = BaiduFinanceDialogUtils.getProgressDialog(FinanceSellActivity.this,
                getResources().getString(R.string.finance_buy_query_bank_info), null, false);
        loadingDialog.show();

        queryTask = new QueryTask(FinanceSellActivity.this);
        queryTask.start(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The statistics calls are paired: onPause here matches onResume below for each period the
        // screen is visible.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    private void initViews() {
        ((TextView) this.findViewById(R.id.baidu_finance_title)).setText(extras.getString("item_name"));
        ImageView back = (ImageView) this.findViewById(R.id.finance_title_left_btn);
        back.setImageResource(R.drawable.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new BackClickListener(FinanceSellActivity.this));

        amountEdit = (EditText) findViewById(R.id.finance_buy_amount);
        // One watcher serves both edits; afterTextChanged tells them apart by comparing Editable
        // instances.
        amountEdit.addTextChangedListener(this);

        passwordEdit = (EditText) findViewById(R.id.bfb_password);
        passwordEdit.addTextChangedListener(this);

        buyButton = (Button) this.findViewById(R.id.buy_btn);
        buyButton.setText(R.string.withdraw_btn_text);
        // Starts disabled; only updateSubmitState turns it on, once the amount and password pass
        // its checks.
        buyButton.setEnabled(false);
        buyButton.setOnClickListener(new BuyClickListener(FinanceSellActivity.this));

        beneficiaryBankLayout = this.findViewById(R.id.beneficiary_bank_layout);
        TextView generalUsageTip = (TextView) beneficiaryBankLayout.findViewById(R.id.general_usage_tip);
        // The tip is hidden, but its text is still set, so showing it later needs only a
        // visibility change.
        generalUsageTip.setVisibility(View.GONE);
        generalUsageTip.setText(R.string.beneficial_bank_tip);

        payingBankLayout = this.findViewById(R.id.paying_bank_card_layout);
        TextView payingBankGeneralUsageTip = (TextView) payingBankLayout.findViewById(R.id.general_usage_tip);
        payingBankGeneralUsageTip.setVisibility(View.GONE);
        payingBankGeneralUsageTip.setText(R.string.total_money_tip);

        ((TextView) payingBankLayout.findViewById(R.id.finance_bank_name)).setText(R.string.finance_sell_withdraw_source);
        TextView payingBankAccount = (TextView) payingBankLayout.findViewById(R.id.bank_account);
        payingBankAccount.setVisibility(View.VISIBLE);
        payingBankAccount.setText(R.string.total_asset_number);

        bankLocationSelectView = this.findViewById(R.id.bank_location_select);
        bankLocationSelectView.setOnClickListener(new BankLocationClickListener(FinanceSellActivity.this));

        receiveTimeView = (TextView) this.findViewById(R.id.time_receive_et);
        receiveTimeView.setOnClickListener(new ReceiveTimeClickListener(FinanceSellActivity.this));

        double fee = 0;
        // item_income is divided by 100 for the notice, so "250" gives 2.5; a value that is not
        // numeric leaves 0. showAssetDetail later rewrites this notice from the chosen source's
        // income.
        if (MoneyUtils.isNumeric(extras.getString("item_income"))) {
            fee = (double) MoneyUtils.parseAmount(extras.getString("item_income")) / 100;
        }
        String notice = getResources().getString(R.string.withdraw_tip_content, fee);
        ((TextView) this.findViewById(R.id.finance_withdraw_notice)).setText(notice);

        // Order matters: position 0 is the T0 option and position 1 the next-day option, matching
        // serviceType "1" and "2".
        withdrawTimeOptions[0] = getResources().getString(R.string.finance_sell_T0_receive);
        withdrawTimeOptions[1] = getResources().getString(R.string.next_day_receive);
    }

    private View beneficiaryBankLayout;
    private View payingBankLayout;
    private View bankLocationSelectView;

    /**
     * Built with this activity and handed out by getHandler; onDestroy sets it to null, so
     * getHandler returns null after that.
     */
    private Handler handler = new ActivityHandler(FinanceSellActivity.this);

    /**
     * One timer serves all delayed trade-state queries from scheduleQuery; cancelTimer stops it
     * and drops the reference.
     */
    Timer timer = new Timer();

    @Override
    protected void onDestroy() {
        // Cancelling first keeps any scheduled QueryTimerTask from running after the activity is
        // gone.
        cancelTimer();
        handler = null;
        super.onDestroy();
    }

    public static void openProvinceDialog(FinanceSellActivity activity) {
        activity.showProvinceDialog();
    }

    /**
     * Opens a dialog with province and city wheels fed from ProvinceContract. Top-level rows are
     * those whose F_province_code equals the empty SQL string; each row's F_name goes to the wheel
     * and its F_code to provinceCodes at the same index. When the query fails or returns no rows,
     * no dialog is shown.
     */
    private void showProvinceDialog() {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setCancelable(true);

        View contentView = LayoutInflater.from(this).inflate(R.layout.finance_bank_location_select_layout, null);
        provinceWheel = (WheelView) contentView.findViewById(R.id.Provinces);
        cityWheel = (WheelView) contentView.findViewById(R.id.city);
        provinceWheel.setVisibleItems(3);

        Cursor cursor = null;

        ArrayList<String> provinceNames = new ArrayList<String>();
        StringBuilder selections = new StringBuilder();
        selections.append("F_province_code").append(" = ").append("''");
        // A failed query is caught and leaves cursor null, so the loop below is skipped and the
        // province list stays empty.
        try {
            cursor = getContentResolver().query(ProvinceContract.CONTENT_URI,
                    new String[]{"F_code",
                            "F_name"},
                    selections.toString(),
                    null,
                    null);
        } catch (Exception e) {
            if (null != cursor) {
                cursor.close();
                cursor = null;
            }
        }

        if (null != cursor && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                // Column 1 is F_name and column 0 is F_code, following the projection order.
                provinceNames.add(cursor.getString(1));
                provinceCodes.add(cursor.getString(0));
                cursor.moveToNext();
            }
        }


        if (null != cursor) {
            cursor.close();
        }

        int size = provinceNames.size();
        if (size > 0) {
            this.provinceNames = provinceNames.toArray(new String[size]);
            provinceWheel.setViewAdapter(new ProvinceAdapter<String>(this, this.provinceNames));
            cityWheel.setVisibleItems(3);
            // The wheels are positioned before their listeners are attached, so this first
            // selection does not go through the changing or scrolling listeners.
            restoreSelection(bankProvinceCode, bankCityCode);

            provinceWheel.addChangingListener(new ProvinceChangingListener(FinanceSellActivity.this));
            provinceWheel.addScrollingListener(new ProvinceScrollingListener(FinanceSellActivity.this));
            cityWheel.addChangingListener(new CityChangingListener(FinanceSellActivity.this));
            cityWheel.addScrollingListener(new CityScrollingListener(FinanceSellActivity.this));

            ((Button) contentView.findViewById(R.id.province_btn)).setOnClickListener(new ProvinceConfirmListener(FinanceSellActivity.this, dialog));

            dialog.setContentView(contentView);
            dialog.show();
        }
    }

    public static String[] queryCities(FinanceSellActivity activity, int provinceIndex) {
        return activity.loadCities(provinceIndex);
    }

    /**
     * Returns the names of rows whose F_province_code equals the code at provinceIndex in
     * provinceCodes, or null when there are none; callers replace null with an empty array.
     * provinceIndex must be within provinceCodes, so showProvinceDialog has to have filled it
     * first.
     */
    private String[] loadCities(int provinceIndex) {
        StringBuilder selections = new StringBuilder();
        ArrayList<String> cities = new ArrayList<String>();

        Cursor cursor = null;

        selections.append("F_province_code").append(" = ").append(provinceCodes.get(provinceIndex));
        try {
            cursor = context.getContentResolver().query(ProvinceContract.CONTENT_URI,
                    new String[]{"F_code",
                            "F_name"},
                    selections.toString(),
                    null,
                    null);
        } catch (Exception e) {
            if (null != cursor) {
                cursor.close();
                cursor = null;
            }
        }

        if (null != cursor && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                cities.add(cursor.getString(1));
                cursor.moveToNext();
            }
        }

        if (null != cursor) {
            cursor.close();
        }

        int size = cities.size();
        return size > 0 ? cities.toArray(new String[size]) : null;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An identity comparison picks which edit changed, since this one watcher serves both.
        if (editable == amountEdit.getEditableText()) {
            removeSpaces(amountEdit, editable);

            String text = editable.toString();
            final int p = text.indexOf(".");

            // A leading point clears the whole field, so ".5" becomes empty rather than 0.5.
            if (p == 0 && text.length() > 0) {
                editable.clear();
            } else if (p > 0 && (text.length() - p - 1) > 2) {//保留两位小数
                // Removes only the character at the third decimal place: for "12.345", p is 2 and
                // three digits follow, so delete(5, 6) leaves "12.34".
                editable.delete(p + 1 + 2, p + 1 + 3);
            }
        } else if (editable == passwordEdit.getEditableText()) {
            removeSpaces(passwordEdit, editable);
        }

        // Runs for both edits, so the button reflects the text after filtering.
        updateSubmitState();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Strips every space and resets the text, then moves the cursor back one place, clamped to the
     * new length, on the basis that one space was removed. For example, "12 3" with the cursor at
     * 3 becomes "123" with the cursor at 2.
     */
    private void removeSpaces(EditText editText, Editable editable) {
        String text = "";
        if (editable != null) {
            text = editable.toString();
        }
        if (text != null && text.contains(" ")) {
            int selectionStart = editText.getSelectionStart();
            editText.setText(text.replace(" ", ""));
            if (selectionStart > 1) {
                editText.setSelection(Math.min(selectionStart - 1, editText.length()));
            }
        }
    }

    /**
     * Enables submit only when the amount is non-empty, parses to at least minAmount, and the
     * password passes PasswordChecker and has six or more characters. The negated comparison also
     * rejects NaN. For example, "0.5" with a valid six-character password enables it, and a
     * five-character password does not.
     */
    private void updateSubmitState() {
        String howMuch = amountEdit.getEditableText().toString();
        Logger.d("finance", "howMuch:" + howMuch);
        String password = passwordEdit.getEditableText().toString();
        if (TextUtils.isEmpty(howMuch) || !(Double.valueOf(howMuch) >= minAmount) || !PasswordChecker.isValid(password) || password.length() <= 5) {
            buyButton.setEnabled(false);
        } else {
            buyButton.setEnabled(true);
        }
    }

    public static Handler getHandler(FinanceSellActivity activity) {
        return activity.handler;
    }

    /**
     * Results arrive through the two listeners, whose host callbacks are onBankInfoSuccess and
     * onBankInfoError in this activity.
     */
    private void loadBankInfo() {
        FinanceRequestManager.getInstance().queryBankInfo(new BankInfoSuccessListener(FinanceSellActivity.this),
                new BankInfoErrorListener(FinanceSellActivity.this));
    }

    public static void applyBankInfo(FinanceSellActivity activity, BankInfo bankInfo) {
        activity.showBankInfo(bankInfo);
    }

    /**
     * Remembers the card for submitWithdrawRequest and fills the beneficiary row: an icon path
     * built from bank_code and loaded through the CMS image loader, the bank name, and the display
     * account number with a 30-pixel left padding. It also overwrites the held province and city
     * with the card's own, so choosing another card replaces a location picked earlier.
     */
    private void showBankInfo(BankInfo bankInfo) {
        this.bankInfo = bankInfo;

        NetworkImageView icon = (NetworkImageView) beneficiaryBankLayout.findViewById(R.id.finance_bank_icon);
        String url = "http://assets.example/content/resource/mobile/bank/ic_" + bankInfo.bank_code + ".png";
        icon.setImageUrl(url, CmsManager.getInstance().getImageLoader());

        ((TextView) beneficiaryBankLayout.findViewById(R.id.finance_bank_name)).setText(bankInfo.bank_name);

        TextView bankNumberView = (TextView) beneficiaryBankLayout.findViewById(R.id.finance_bank_no);
        bankNumberView.setText(bankInfo.display_account_no);
        bankNumberView.setPadding(30, bankNumberView.getPaddingTop(), bankNumberView.getPaddingRight(),
                bankNumberView.getPaddingBottom());

        TextView location = (TextView) this.findViewById(R.id.bank_location_province);
        bankProvinceCode = this.bankInfo.bank_province_code;
        location.setText(bankProvinceCode);

        location = (TextView) this.findViewById(R.id.bank_location_city);
        bankCityCode = this.bankInfo.bank_city_code;
        location.setText(bankCityCode);
    }

    public static void openBankCardDialog(FinanceSellActivity activity) {
        activity.showBankCardDialog();
    }

    private void showBankCardDialog() {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View contentView = LayoutInflater.from(this).inflate(R.layout.finance_select_bank_card, null);
        final NoScrollListView listView = (NoScrollListView) contentView.findViewById(R.id.finance_select_bank_card);
        listView.setAdapter(bankCardAdapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new BankCardItemClickListener(FinanceSellActivity.this, dialog));

        dialog.setContentView(contentView);
        dialog.show();
    }

    public static void requestAssetDetail(FinanceSellActivity activity, String assetCode) {
        activity.queryAssetDetailByCode(assetCode);
    }

    private void queryAssetDetailByCode(String assetCode) {
        FinanceRequestManager.getInstance().queryAssetDetail(assetCode,
                new AssetDetailSuccessListener(FinanceSellActivity.this),
                new AssetDetailErrorListener(FinanceSellActivity.this));
    }

    public static void applyAssetDetail(FinanceSellActivity activity, ProductAssetQuery.AssetDetail ad) {
        activity.showAssetDetail(ad);
    }

    private void showAssetDetail(ProductAssetQuery.AssetDetail ad) {
        double income = 0;
        // When the source changes, the service type is checked against the new source before it
        // replaces assetDetail; the first detail skips this check because assetDetail is still
        // null.
        if (assetDetail != null && !assetDetail.goods_channel_code.equalsIgnoreCase(ad.goods_channel_code)) {
            resetServiceType(ad);
        }

        assetDetail = ad;

        NetworkImageView icon = (NetworkImageView) payingBankLayout.findViewById(R.id.finance_bank_icon);
        String url = "http://assets.example/content/resource/mobile/bank/ic_" + ad.goods_channel_code + ".png";
        icon.setImageUrl(url, CmsManager.getInstance().getImageLoader());

        ((TextView) payingBankLayout.findViewById(R.id.finance_bank_name)).setText(ad.goods_channel_name);

        TextView bankNumberView = (TextView) payingBankLayout.findViewById(R.id.finance_bank_no);
        bankNumberView.setVisibility(View.GONE);

        double amount = 0;

        TextView payingBankAccount = (TextView) payingBankLayout.findViewById(R.id.bank_account);
        // The shown balance is asset minus income, divided by 100: asset "10050" and income "50"
        // give 10000, shown as 100 before formatting. Income is subtracted only when asset is
        // numeric; otherwise it stays 0, which also puts 0 in the notice below.
        if (MoneyUtils.isNumeric(ad.asset)) {
            amount = MoneyUtils.parseAmount(ad.asset);
            if (MoneyUtils.isNumeric(ad.income)) {
                income = MoneyUtils.parseAmount(ad.income);
                amount -= income;
            }
        }

        payingBankAccount.setText("    " + MoneyUtils.formatAmount(amount / 100)
                + " " + getResources().getString(R.string.unit_amount));

        TextView withdrawNotice = (TextView) this.findViewById(R.id.finance_withdraw_notice);
        // The notice now shows this source's income divided by 100, replacing the value set from
        // item_income in initViews.
        String noticeContent = getResources().getString(R.string.withdraw_tip_content, MoneyUtils.formatAmount(income / 100));
        withdrawNotice.setText(noticeContent);
    }

    /**
     * When the new source reports t0_withdraw_service "0" while "1" is chosen, this falls back to
     * "2" and shows the second option as the hint, which showSuccessDialog later reads as the
     * receive time.
     */
    private void resetServiceType(ProductAssetQuery.AssetDetail ad) {
        if (ad != null) {
            if (ad.t0_withdraw_service.equalsIgnoreCase("0")
                    && serviceType.equalsIgnoreCase("1")) {
                receiveTimeView.setHint(withdrawTimeOptions[1]);
                serviceType = "2";
            }
        }
    }

    public static void openSourceDialog(FinanceSellActivity activity) {
        activity.showSourceDialog();
    }

    /**
     * Reuses the card-picker layout under a different title; sourceAdapter must already be set
     * through setSourceAdapter, because nothing here builds it.
     */
    private void showSourceDialog() {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View contentView = LayoutInflater.from(this).inflate(R.layout.finance_select_bank_card, null);
        TextView sourceViewTitle = ((TextView) contentView.findViewById(R.id.finance_dialog_list_view_title));
        sourceViewTitle.setText(R.string.finance_sell_withdraw_source);
        final NoScrollListView listView = (NoScrollListView) contentView.findViewById(R.id.finance_select_bank_card);
        listView.setAdapter(sourceAdapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new SourceItemClickListener(FinanceSellActivity.this, dialog));

        dialog.setContentView(contentView);
        dialog.show();
    }

    public static void submitWithdraw(FinanceSellActivity activity) {
        activity.submitWithdrawRequest();
    }

    private void submitWithdrawRequest() {
        // Without a card or a source there is nothing to send; updateSubmitState re-enables the
        // button that onBuyClick disabled, if the inputs still pass.
        if (bankInfo == null || assetDetail == null) {
            updateSubmitState();
            return;
        }
        WithdrawParams withdrawParams = new WithdrawParams();

        withdrawParams.account_no = bankInfo.account_no;
        withdrawParams.item_id = (extras.getString("item_id"));
        // Converts the amount to cents and rounds it to absorb floating error: 0.29 * 100 is
        // 28.999999999999996, Math.round gives 29, and the value sent is "29.0" because it is
        // formatted from a double.
        double amount = Double.parseDouble(amountEdit.getText().toString()) * 100;
        withdrawParams.amount = String.valueOf((double) Math.round(amount));

        // The location fields carry whatever province and city text is held at submit time, as set
        // by showBankInfo or through setBankProvinceCode and setBankCityCode.
        withdrawParams.bank_area_name = (bankProvinceCode);
        withdrawParams.bank_city_name = (bankCityCode);
        withdrawParams.bank_code = (bankInfo.bank_code);
        withdrawParams.from_bank_code = (assetDetail.goods_channel_code);
        withdrawParams.service_type = serviceType;

        withdrawParams.pay_pwd = (passwordEdit.getText().toString());

        String tips = getResources().getString(R.string.finance_buy_submitting);

        // Any loading dialog still showing, such as the one from onCreate, is dismissed before the
        // field is replaced, so it is not left on screen with no reference.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        loadingDialog = BaiduFinanceDialogUtils.getProgressDialog(FinanceSellActivity.this, tips, null, false);
        loadingDialog.show();

        FinanceRequestManager.getInstance().withdraw(withdrawParams,
                new WithdrawSuccessListener(FinanceSellActivity.this),
                new WithdrawErrorListener(FinanceSellActivity.this));
    }

    public static void requestTradeState(FinanceSellActivity activity, int delay, String tradeId) {
        activity.queryTradeStateById(delay, tradeId);
    }

    /**
     * The delay is passed straight to queryTransState; results come back through the trade-state
     * success and error listeners built with this activity.
     */
    private void queryTradeStateById(int delay, String tradeId) {
        FinanceRequestManager.getInstance().queryTransState(delay, tradeId,
                new TradeStateSuccessListener(FinanceSellActivity.this),
                new TradeStateErrorListener(FinanceSellActivity.this));
    }

    public static void scheduleStateQuery(FinanceSellActivity activity, int delay) {
        activity.scheduleQuery(delay);
    }

    /**
     * Schedules one QueryTimerTask after delay seconds, so 3 becomes 3000 ms. The timer must still
     * exist, since cancelTimer sets it to null.
     */
    private void scheduleQuery(int delay) {
        timer.schedule(new QueryTimerTask(this),
                delay * 1000);
    }

    public static void stopTimer(FinanceSellActivity activity) {
        activity.cancelTimer();
    }

    /**
     * The null check means repeated calls, from stopTimer and from onDestroy, do nothing after the
     * first.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public static void openWithdrawTimeDialog(FinanceSellActivity activity) {
        activity.showWithdrawTimeDialog();
    }

    /**
     * The chooser opens only when both the product query and the current source report
     * t0_withdraw_service "1"; otherwise the click does nothing and serviceType stays as it is.
     * The current serviceType preselects its row: "1" selects row 0, and "2" or any other value
     * selects row 1.
     */
    private void showWithdrawTimeDialog() {
        boolean twoOptionsValid = assetQuery != null
                && !TextUtils.isEmpty(assetQuery.t0_withdraw_service)
                && assetQuery.t0_withdraw_service.equalsIgnoreCase("1")
                && assetDetail != null
                && !TextUtils.isEmpty(assetDetail.t0_withdraw_service)
                && assetDetail.t0_withdraw_service.equalsIgnoreCase("1");
        if (twoOptionsValid) {
            int selectedItem = 1;

            if (serviceType.equalsIgnoreCase("1")) {
                selectedItem = 0;
            } else if (serviceType.equalsIgnoreCase("2")) {
                selectedItem = 1;
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_single_choice, withdrawTimeOptions);

            final Dialog dialog = new Dialog(context, R.style.dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            View contentView = LayoutInflater.from(this).inflate(R.layout.finance_select_bank_card, null);
            TextView withdrawTimeViewTitle = ((TextView) contentView.findViewById(R.id.finance_dialog_list_view_title));
            withdrawTimeViewTitle.setText(R.string.finance_select_withdraw_time);
            final NoScrollListView listView = (NoScrollListView) contentView.findViewById(R.id.finance_select_bank_card);
            listView.setAdapter(adapter);
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            listView.setItemChecked(selectedItem, true);
            listView.setOnItemClickListener(new WithdrawTimeItemClickListener(FinanceSellActivity.this, dialog));

            dialog.setContentView(contentView);
            dialog.show();
        }
    }

    public static void refreshCityWheel(FinanceSellActivity activity, WheelView wheel, int index) {
        activity.updateCityWheel(wheel, index);
    }

    /**
     * Reloads the cities for the province at index into the given wheel and centres the selection:
     * 7 cities select index 3, and none select 0. The province wheel gets a fresh adapter and is
     * set back to index.
     */
    private void updateCityWheel(WheelView wheel, int index) {
        cityNames = loadCities(index);
        if (cityNames == null) {
            cityNames = new String[0];
        }
        CityAdapter<String> adapter = new CityAdapter<String>(this, cityNames);
        adapter.setTextSize(18);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(cityNames.length / 2);

        provinceWheel.setViewAdapter(new ProvinceAdapter<String>(this, this.provinceNames));
        provinceWheel.setCurrentItem(index);
    }

    /**
     * Selects the wheels to match the held province and city by name, falling back to index 0 when
     * there is no match; a null province, for example, shows the first province and its first
     * city.
     */
    private void restoreSelection(String province, String city) {
        int provinceIndex = 0;
        for (int i = 0; i < provinceNames.length; i++) {
            if (provinceNames[i].equals(province)) {
                provinceIndex = i;
                break;
            }
        }

        cityNames = loadCities(provinceIndex);
        if (cityNames == null) {
            cityNames = new String[0];
        }
        int cityIndex = 0;
        for (int i = 0; i < cityNames.length; i++) {
            if (cityNames[i].equals(city)) {
                cityIndex = i;
                break;
            }
        }

        CityAdapter<String> adapter = new CityAdapter<String>(this, cityNames);
        adapter.setTextSize(18);
        cityWheel.setViewAdapter(adapter);
        cityWheel.setCurrentItem(cityIndex);

        provinceWheel.setViewAdapter(new ProvinceAdapter<String>(this, this.provinceNames));
        provinceWheel.setCurrentItem(provinceIndex);
    }

    public static void openSuccessDialog(FinanceSellActivity activity) {
        activity.showSuccessDialog();
    }

    /**
     * Builds the redemption summary. It cannot be cancelled, so the button handled by
     * SuccessConfirmListener is the only way to leave it. The interest date rows are hidden when
     * the layout has them. The amount is re-parsed from the edit text, and the receive date is the
     * hint of receiveTimeView, not its text.
     */
    private void showSuccessDialog() {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setCancelable(false);

        View contentView = LayoutInflater.from(this).inflate(R.layout.finance_trade_success_layout, null);

        TextView productNameTip = ((TextView) contentView.findViewById(R.id.finance_trade_success_product_name_tip));
        productNameTip.setText(R.string.finance_trade_sell_item_name_tip);

        TextView amountTip = ((TextView) contentView.findViewById(R.id.finance_trade_success_amount_tip));
        amountTip.setText(R.string.finance_trade_success_sell_amount_tip);

        View interestStartDateLayout = contentView.findViewById(R.id.finance_trade_success_interest_start_date_layout);
        if (interestStartDateLayout != null) {
            interestStartDateLayout.setVisibility(View.GONE);
        }

        View interestShowDateLayout = contentView.findViewById(R.id.finance_trade_success_interest_show_date_layout);
        if (interestShowDateLayout != null) {
            interestShowDateLayout.setVisibility(View.GONE);
        }

        TextView productName = ((TextView) contentView.findViewById(R.id.finance_trade_success_product_name_value));
        productName.setText(extras.getString("item_name"));

        TextView amount = (TextView) contentView.findViewById(R.id.finance_trade_success_amount_value);
        String value = (MoneyUtils.formatAmount(MoneyUtils.parseAmount(amountEdit.getText().toString())) + getResources().getString(R.string.money_unit));
        amount.setText(value);

        TextView date = (TextView) contentView.findViewById(R.id.finance_trade_success_date_value);
        CharSequence receiveTime = receiveTimeView.getHint();
        date.setText(receiveTime);

        Button button = (Button) contentView.findViewById(R.id.finance_dialog_confirm_btn);
        button.setOnClickListener(new SuccessConfirmListener(FinanceSellActivity.this, dialog));

        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Redeems the amount typed to the card shown.
     */
    @Override
    public void onBuyClick() {
        // Disabling first keeps a second tap from sending another request while this one is under
        // way.
        buyButton.setEnabled(false);
        submitWithdrawRequest();
    }

    /**
     * The cards the redemption can go to: the first is shown, its row opens the choice.
     */
    @Override
    public void onBankInfoSuccess(BondCard response) {
        // Null, a nonzero ret or an empty card list leaves the beneficiary row untouched and
        // without a click listener.
        if (response == null || response.ret != 0 || response.bank_info == null || response.bank_info.isEmpty()) {
            return;
        }
        bondCard = response;
        List<String> names = new ArrayList<String>();
        for (BankInfo card : response.bank_info) {
            // Labels are built in bank_info order, so a clicked row position indexes the same card
            // in onBankCardItemClick.
            names.add(card.bank_name + " " + card.display_account_no);
        }
        bankCardAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names);
        beneficiaryBankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBankCardDialog();
            }
        });
        showBankInfo(response.bank_info.get(0));
    }

    @Override
    public void onBankInfoError(VolleyError error) {
        Toast.makeText(this, R.string.finance_network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBankCardItemClick(Dialog dialog, int position) {
        // bondCard is the response stored by onBankInfoSuccess, and the card dialog can only be
        // opened after that, so it is set here.
        dialog.dismiss();
        showBankInfo(bondCard.bank_info.get(position));
    }
}
