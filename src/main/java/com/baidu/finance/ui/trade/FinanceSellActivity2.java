/*
 * Drives a withdrawal (sell-out) screen: it reads a WithdrawExtras from the launching intent,
 * fetches bank and card data, and lets the user pick a receiving card, a bank province and city,
 * and a receive time before entering a pay password and submitting. onCreate builds the views,
 * then starts the bank-card and bank-info requests, whose listener objects write results back
 * through the static accessors below. Picking a card, a location or typing the password each ends
 * in updateSubmitState, which enables the submit button only when every input is valid and no
 * withdrawal is in flight. A timer and a handler drive the follow-up steps after submission, and
 * both are torn down in onDestroy.
 */
package com.baidu.finance.ui.trade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.finance.R;
import com.baidu.finance.cms.CmsManager;
import com.baidu.finance.model.BankInfo;
import com.baidu.finance.model.BondCardById;
import com.baidu.finance.model.TransStateQuery;
import com.baidu.finance.model.Withdraw;
import com.baidu.finance.model.WithdrawExtras;
import com.baidu.finance.model.WithdrawParams;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;
import com.baidu.finance.ui.mine.NoScrollListView;
import com.baidu.finance.widget.WheelView;
import com.baidu.finance.widget.adapters.CityAdapter;
import com.baidu.finance.widget.adapters.ProvinceAdapter;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import unnamed.ActivityHandler;
import unnamed.ChannelSuccessListener;
import unnamed.ChannelErrorListener;
import unnamed.BankItemClickListener;
import unnamed.QuickWithdrawClickListener;
import unnamed.ReceiveTimeItemClickListener;
import unnamed.WithdrawSuccessListener;
import unnamed.WithdrawErrorListener;
import unnamed.ChannelQuerySuccessListener;
import unnamed.ChannelQueryErrorListener;
import unnamed.BackClickListener6;
import unnamed.LocationDismissListener;
import unnamed.ProvinceChangingListener;
import unnamed.ProvinceScrollingListener;
import unnamed.CityChangingListener;
import unnamed.CityScrollingListener;
import unnamed.LocationConfirmClickListener;
import unnamed.CountdownTask;
import unnamed.SellDescClickListener;
import unnamed.SubmitClickListener;
import unnamed.LocationClickListener;
import unnamed.BankQuerySuccessListener;
import unnamed.BankQueryErrorListener;
import unnamed.BankListSuccessListener;
import unnamed.BankListErrorListener;
import unnamed.MoneyUtils;
import unnamed.Logger;
import com.baidu.finance.utils.StringUtils;
import unnamed.FinanceRequestManager;
import unnamed.ProvinceContract;

/**
 * Implements TextWatcher so the password field reports edits here, and BankItemClickListener.Host
 * so the card-selection dialog can hand back the clicked position.
 */
public class FinanceSellActivity2 extends BaseActivity implements TextWatcher, BankItemClickListener.Host {

    private View mQuickReceiveNotice;
    private TextView mQuickReceiveNoticeText;
    private TextView mQuickReceiveNoticeFromCms;
    private Handler mHandler;
    private View mLocationSelectView;
    private View mBankItem;
    /**
     * Set in afterTextChanged: true only when the space-stripped password is 6 to 20 characters
     * long; one of the inputs to updateSubmitState.
     */
    private boolean mIsPWDValid;
    private final int PAGE_TYPE_VALUE = 1;
    private EditText mPasswordView = null;
    private Button mSubmitButton = null;
    /**
     * Created eagerly but set to null by cancelTimer; startCountdown rebuilds it, because a
     * cancelled Timer cannot schedule again.
     */
    private Timer mTimer = new Timer();
    /**
     * The one progress dialog currently on screen; the request listeners fetch it through
     * getProgressDialog to dismiss it.
     */
    private Dialog mProgressDialog;

    private WithdrawExtras withdrawExtras;

    private Context context;
    private BondCardById bondCard;
    private List<BondCardById.BankListItem> bankList;
    /**
     * Card picked through showBank; submitWithdraw reads its account_no and bank_code, so a card
     * must be shown before submitting.
     */
    private BankInfo checkedCard;
    private Withdraw withdraw;
    private int maxGetVerifyCodeTimes = 5;
    private int countdownTime = 60;

    /**
     * QUICKSEND and NORMALSEND double as list positions in the receive-time dialog, matching index
     * 0 and 1 of receiveTimeTitles and receiveTimeValues.
     */
    private final int QUICKSEND = 0;
    private final int NORMALSEND = 1;
    private ListAdapter adapter;
    private WheelView mWheelViewProvinces;
    private WheelView mWheelViewCitys;
    private Dialog mWheelviewDialog;
    private String mProvinceName;
    private String mCityName;
    private String[] mProvinceDatas;
    private String[] mCityDatas;

    /**
     * Filled in the same loop as the province names in showLocationDialog, so a province's name
     * and code share an index; loadCities looks codes up by wheel position.
     */
    private ArrayList<String> mProvinceCodes = new ArrayList<String>();
    private TransStateQuery transStateQuery;
    /**
     * Holds "1" or "2", which updateReceiveTips and showReceiveTimeDialog map to QUICKSEND or
     * NORMALSEND; it is sent as service_type on withdrawal and can be replaced through
     * setServiceType.
     */
    private String serviceType = "2";
    /**
     * Index 0 holds the quick-receive text and index 1 the next-day text, both filled from string
     * resources in initViews.
     */
    private String[] receiveTimeTitles = new String[2];
    private String[] receiveTimeValues = new String[2];
    private TextView mReceiveTimeView;
    private FinanceDialog.Builder mCommonDialogBuilder;

    private List<BankInfo> channelBankList;

    /**
     * These flags are only read and written by outside classes through the accessors below;
     * mIsWithdrawing also blocks the submit button.
     */
    private boolean mIsBankInfoLoaded = false;
    private boolean mIsQueryBankCardsDone = false;
    private boolean mIsWithdrawing = false;

    // Accessors used by the listener, task and handler classes.

    public static TextView getReceiveTimeView(FinanceSellActivity2 activity) {
        return activity.mReceiveTimeView;
    }

    public static int getMaxGetVerifyCodeTimes(FinanceSellActivity2 activity) {
        return activity.maxGetVerifyCodeTimes;
    }

    public static WheelView getWheelViewCitys(FinanceSellActivity2 activity) {
        return activity.mWheelViewCitys;
    }

    public static WheelView getWheelViewProvinces(FinanceSellActivity2 activity) {
        return activity.mWheelViewProvinces;
    }

    public static String[] getCityDatas(FinanceSellActivity2 activity) {
        return activity.mCityDatas;
    }

    public static String[] getProvinceDatas(FinanceSellActivity2 activity) {
        return activity.mProvinceDatas;
    }

    public static String getProvinceName(FinanceSellActivity2 activity) {
        return activity.mProvinceName;
    }

    public static String getCityName(FinanceSellActivity2 activity) {
        return activity.mCityName;
    }

    public static Dialog getWheelviewDialog(FinanceSellActivity2 activity) {
        return activity.mWheelviewDialog;
    }

    public static Dialog getProgressDialog(FinanceSellActivity2 activity) {
        return activity.mProgressDialog;
    }

    public static ListAdapter setAdapter(FinanceSellActivity2 activity, ListAdapter adapter) {
        activity.adapter = adapter;
        return adapter;
    }

    public static BondCardById setBondCard(FinanceSellActivity2 activity, BondCardById bondCard) {
        activity.bondCard = bondCard;
        return bondCard;
    }

    public static TransStateQuery setTransStateQuery(FinanceSellActivity2 activity, TransStateQuery transStateQuery) {
        activity.transStateQuery = transStateQuery;
        return transStateQuery;
    }

    public static Withdraw setWithdraw(FinanceSellActivity2 activity, Withdraw withdraw) {
        activity.withdraw = withdraw;
        return withdraw;
    }

    public static String setServiceType(FinanceSellActivity2 activity, String serviceType) {
        activity.serviceType = serviceType;
        return serviceType;
    }

    public static List<BondCardById.BankListItem> setBankList(FinanceSellActivity2 activity, List<BondCardById.BankListItem> bankList) {
        activity.bankList = bankList;
        return bankList;
    }

    /**
     * Pass-through helpers that let outside classes call the private workflow methods of the given
     * activity.
     */
    public static void callStartCountdown(FinanceSellActivity2 activity, int second) {
        activity.startCountdown(second);
    }

    public static void callQueryChannel(FinanceSellActivity2 activity, int type, String orderId) {
        activity.queryChannel(type, orderId);
    }

    public static void callShowBank(FinanceSellActivity2 activity, BankInfo bank) {
        activity.showBank(bank);
    }

    public static void callUpdateCities(FinanceSellActivity2 activity, WheelView wheelView, int provincePosition) {
        activity.updateCities(wheelView, provincePosition);
    }

    public static boolean setWithdrawing(FinanceSellActivity2 activity, boolean withdrawing) {
        activity.mIsWithdrawing = withdrawing;
        return withdrawing;
    }

    public static String[] setCityDatas(FinanceSellActivity2 activity, String[] cityDatas) {
        activity.mCityDatas = cityDatas;
        return cityDatas;
    }

    public static BondCardById getBondCard(FinanceSellActivity2 activity) {
        return activity.bondCard;
    }

    public static String setProvinceName(FinanceSellActivity2 activity, String provinceName) {
        activity.mProvinceName = provinceName;
        return provinceName;
    }

    public static List<BankInfo> setChannelBankList(FinanceSellActivity2 activity, List<BankInfo> channelBankList) {
        activity.channelBankList = channelBankList;
        return channelBankList;
    }

    public static boolean setQueryBankCardsDone(FinanceSellActivity2 activity, boolean done) {
        activity.mIsQueryBankCardsDone = done;
        return done;
    }

    public static String[] callLoadCities(FinanceSellActivity2 activity, int provincePosition) {
        return activity.loadCities(provincePosition);
    }

    public static FinanceDialog.Builder getCommonDialogBuilder(FinanceSellActivity2 activity) {
        return activity.mCommonDialogBuilder;
    }

    public static String setCityName(FinanceSellActivity2 activity, String cityName) {
        activity.mCityName = cityName;
        return cityName;
    }

    public static boolean setBankInfoLoaded(FinanceSellActivity2 activity, boolean loaded) {
        activity.mIsBankInfoLoaded = loaded;
        return loaded;
    }

    public static List<BondCardById.BankListItem> getBankList(FinanceSellActivity2 activity) {
        return activity.bankList;
    }

    public static WithdrawExtras getWithdrawExtras(FinanceSellActivity2 activity) {
        return activity.withdrawExtras;
    }

    public static Context getContext(FinanceSellActivity2 activity) {
        return activity.context;
    }

    public static List<BankInfo> getChannelBankList(FinanceSellActivity2 activity) {
        return activity.channelBankList;
    }

    public static View getBankItem(FinanceSellActivity2 activity) {
        return activity.mBankItem;
    }

    public static void callShowBankSelector(FinanceSellActivity2 activity) {
        activity.showBankSelector();
    }

    public static Withdraw getWithdraw(FinanceSellActivity2 activity) {
        return activity.withdraw;
    }

    public static int getCountdownTime(FinanceSellActivity2 activity) {
        return activity.countdownTime;
    }

    public static void callUpdateSubmitState(FinanceSellActivity2 activity) {
        activity.updateSubmitState();
    }

    public static void callCancelTimer(FinanceSellActivity2 activity) {
        activity.cancelTimer();
    }

    public static boolean isQueryBankCardsDone(FinanceSellActivity2 activity) {
        return activity.mIsQueryBankCardsDone;
    }

    public static TransStateQuery getTransStateQuery(FinanceSellActivity2 activity) {
        return activity.transStateQuery;
    }

    public static String[] getReceiveTimeValues(FinanceSellActivity2 activity) {
        return activity.receiveTimeValues;
    }

    public static boolean isBankInfoLoaded(FinanceSellActivity2 activity) {
        return activity.mIsBankInfoLoaded;
    }

    public static TextView getQuickReceiveNoticeText(FinanceSellActivity2 activity) {
        return activity.mQuickReceiveNoticeText;
    }

    public static void callSubmitWithdraw(FinanceSellActivity2 activity) {
        activity.submitWithdraw();
    }

    public static void callShowLocationDialog(FinanceSellActivity2 activity) {
        activity.showLocationDialog();
    }

    public static Handler getHandler(FinanceSellActivity2 activity) {
        return activity.mHandler;
    }

    public static ListAdapter getAdapter(FinanceSellActivity2 activity) {
        return activity.adapter;
    }

    public static void callShowReceiveTimeDialog(FinanceSellActivity2 activity) {
        activity.showReceiveTimeDialog();
    }

    public static View getQuickReceiveNotice(FinanceSellActivity2 activity) {
        return activity.mQuickReceiveNotice;
    }

    public static TextView getQuickReceiveNoticeFromCms(FinanceSellActivity2 activity) {
        return activity.mQuickReceiveNoticeFromCms;
    }

    public static String[] getReceiveTimeTitles(FinanceSellActivity2 activity) {
        return activity.receiveTimeTitles;
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_trade_sell_layout_2);
        context = this;
        withdrawExtras = getIntent().getParcelableExtra("withdraw_params");
        initViews();

        if (null != withdrawExtras) {
            loadBankCards(withdrawExtras.itemId);
            queryBankInfo(withdrawExtras.itemId);
        }
        // Created last; onDestroy removes its pending messages, so it must be non-null by then.
        mHandler = new ActivityHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with StatService.onPause so the statistics library can record how long the screen
        // was visible.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Sets up the title bar, the card row, the password field, the submit button, the location
     * picker row and the receive-time notice. The submit button starts disabled until
     * updateSubmitState allows it.
     */
    private void initViews() {

        TextView titleTV = (TextView) findViewById(R.id.baidu_finance_title);
        titleTV.setText(withdrawExtras.itemName);

        ImageView backButton = (ImageView) findViewById(R.id.finance_title_left_btn);
        backButton.setImageResource(R.drawable.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new BackClickListener6(this));

        ImageView settingsButton = (ImageView) findViewById(R.id.finance_title_right_btn);
        settingsButton.setImageResource(R.drawable.sell_desc_img);
        settingsButton.setVisibility(View.VISIBLE);
        settingsButton.setOnClickListener(new SellDescClickListener(this));

        mBankItem = findViewById(R.id.beneficiary_bank_layout);
        TextView usageText = (TextView) mBankItem.findViewById(R.id.general_usage_tip);
        usageText.setVisibility(View.VISIBLE);
        usageText.setText(R.string.sell_out_bank_card);
        mPasswordView = (EditText) findViewById(R.id.bfb_password);
        // Registers this activity as the watcher, so every password edit goes through
        // afterTextChanged.
        mPasswordView.addTextChangedListener(this);
        mSubmitButton = (Button) findViewById(R.id.buy_btn);
        mSubmitButton.setText(R.string.withdraw_btn_text);
        mSubmitButton.setEnabled(false);
        mSubmitButton.setOnClickListener(new SubmitClickListener(this));
        mLocationSelectView = findViewById(R.id.bank_location_select);
        mLocationSelectView.setOnClickListener(new LocationClickListener(this));

        mQuickReceiveNotice = findViewById(R.id.quick_withdraw_notice);
        mQuickReceiveNoticeText = (TextView) findViewById(R.id.quick_withdraw_notice_text);
        mQuickReceiveNoticeFromCms = (TextView) findViewById(R.id.withdraw_notice_from_cms);
        // Draws the notice text in fake bold through its paint object instead of through a
        // typeface.
        TextPaint tp = mQuickReceiveNoticeText.getPaint();
        tp.setFakeBoldText(true);

        mReceiveTimeView = (TextView) findViewById(R.id.time_receive_et);
        receiveTimeTitles[0] = getResources().getString(R.string.finance_sell_T0_receive);
        receiveTimeTitles[1] = getResources().getString(R.string.next_day_receive);
        receiveTimeValues[0] = getResources().getString(R.string.finance_sell_T0_receive_detail);
        receiveTimeValues[1] = getResources().getString(R.string.next_day_receive_detail);
        // Runs after the receive-time arrays are filled, since it reads receiveTimeValues by
        // index.
        updateReceiveTips();
        mCommonDialogBuilder = new FinanceDialog.Builder(this);
        // One shared builder for the common dialogs; non-cancelable, so those dialogs cannot be
        // dismissed with the back key and must be closed through their buttons.
        mCommonDialogBuilder.setCancelable(false);
    }

    /**
     * Does nothing for an empty item id; otherwise shows a progress dialog, stored in
     * mProgressDialog so the bank-info listeners can dismiss it when the reply arrives.
     */
    private void queryBankInfo(String itemId) {
        if (TextUtils.isEmpty(itemId)) {
            return;
        }

        String msg = getResources().getString(R.string.finance_buy_query_bank_info);
        mProgressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, msg, null, false);
        mProgressDialog.show();

        FinanceRequestManager.getInstance().queryBankInfo(itemId,
                new BankQuerySuccessListener(this), new BankQueryErrorListener(this));
    }


    /**
     * 加载银行数据
     */
    private void loadBankCards(String itemId) {
        // Sends two card queries for the same item, with type "1" and "2", each handled by its own
        // listener pair; the ChannelSuccessListener pair is the one that can fill channelBankList,
        // which onBankItemClick indexes into.
        if (!TextUtils.isEmpty(itemId)) {
            FinanceRequestManager.getInstance().queryBankCards(itemId, "1",
                    new BankListSuccessListener(this), new BankListErrorListener(this));
            FinanceRequestManager.getInstance().queryBankCards(itemId, "2",
                    new ChannelSuccessListener(this), new ChannelErrorListener(this));

        }
    }




    /**
     * Builds a fresh title-less dialog each time, listing whatever adapter the listeners stored
     * through setAdapter; a click goes to BankItemClickListener, which receives the dialog so it
     * can be dismissed.
     */
    private void showBankSelector() {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);;
        View customSelectDialog = LayoutInflater.from(this).inflate(R.layout.finance_select_bank_card, null);
        NoScrollListView cardListView = (NoScrollListView) customSelectDialog.findViewById(R.id.finance_select_bank_card);

        cardListView.setAdapter(adapter);
        cardListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        cardListView.setOnItemClickListener(new BankItemClickListener(this, dialog));
        dialog.setContentView(customSelectDialog);
        dialog.show();
    }

    /**
     * Shows the picked card's icon, name and masked number, and copies the card's stored province
     * and city into mProvinceName and mCityName. If either is null or blank, the placeholder text
     * and the tip are shown, and the submit button stays disabled until a location is chosen.
     */
    private void showBank(BankInfo bank) {
        checkedCard = bank;

        NetworkImageView iconImageView = (NetworkImageView) (mBankItem.findViewById(R.id.finance_bank_icon));
        // The icon URL is built from bank_code; the image is fetched through the shared CMS image
        // loader.
        String url = "http://finance.example/content/resource/mobile/bank/ic_" + bank.bank_code + ".png";
        iconImageView.setImageUrl(url, CmsManager.getInstance().getImageLoader());

        TextView nameTextView = (TextView) (mBankItem.findViewById(R.id.finance_bank_name));
        nameTextView.setText(bank.bank_name);

        TextView cardNumTextView = (TextView) (mBankItem.findViewById(R.id.finance_bank_no));
        cardNumTextView.setText(bank.display_account_no);
        // Only the left padding is changed, to 30 px; the other three sides keep their current
        // values.
        cardNumTextView.setPadding(30, cardNumTextView.getPaddingTop(), cardNumTextView.getPaddingRight(), cardNumTextView.getPaddingBottom());


        TextView regionText = (TextView) findViewById(R.id.bank_location_province_city);
        TextView regionTipText = (TextView) findViewById(R.id.bank_location_select_tip);

        mProvinceName = checkedCard.bank_province_code;
        mCityName = checkedCard.bank_city_code;

        if (mProvinceName == null || StringUtils.isBlank(mProvinceName) || mCityName == null || StringUtils.isBlank(mCityName)) {
            regionText.setText(R.string.bank_location_province);
            regionTipText.setVisibility(View.VISIBLE);
        } else {
            regionText.setText(mProvinceName + " " + mCityName);
            regionTipText.setVisibility(View.GONE);
        }

        // Needed because the location just set is part of the submit condition.
        updateSubmitState();
    }

    /**
     * Shows the notice that fits the current serviceType ("1" quick, "2" normal, anything else
     * hides it). It then decides whether the receive-time row can be tapped. The CMS tip is only
     * made visible when the extras carry one; an earlier visible tip is not hidden again here.
     */
    private void updateReceiveTips() {
        int serviceType = -1;

        if (this.serviceType.equalsIgnoreCase("1")) {
            serviceType = QUICKSEND;
        } else if (this.serviceType.equalsIgnoreCase("2")) {
            serviceType = NORMALSEND;
        }
        if (serviceType == QUICKSEND) {
            mQuickReceiveNotice.setVisibility(View.VISIBLE);
            mQuickReceiveNoticeText.setText(receiveTimeValues[0]);
            if (null != withdrawExtras && null != withdrawExtras.quick_sell_tips) {
                mQuickReceiveNoticeFromCms.setVisibility(View.VISIBLE);
                mQuickReceiveNoticeFromCms.setText(withdrawExtras.quick_sell_tips);
            }
        } else if (serviceType == NORMALSEND) {
            mQuickReceiveNotice.setVisibility(View.VISIBLE);
            mQuickReceiveNoticeText.setText(receiveTimeValues[1]);
            if (null != withdrawExtras && null != withdrawExtras.normal_sell_tips) {
                mQuickReceiveNoticeFromCms.setVisibility(View.VISIBLE);
                mQuickReceiveNoticeFromCms.setText(withdrawExtras.normal_sell_tips);
            }
        } else {
            mQuickReceiveNotice.setVisibility(View.GONE);
            mQuickReceiveNoticeFromCms.setVisibility(View.GONE);
        }

        // 判断是否可以实时到账，即在4个T+0判断的基础上，判断取现金额与可取金额之间的关系
        if (null == withdrawExtras || TextUtils.isEmpty(withdrawExtras.product_t0_support) || !withdrawExtras.product_t0_support.equalsIgnoreCase("1") || !withdrawExtras.bank_t0_support.equalsIgnoreCase("1") || (withdrawExtras.realtime_flag != null && withdrawExtras.realtime_flag.equalsIgnoreCase("1") && (Double.parseDouble(MoneyUtils.formatAmount((withdrawExtras.howMuchCanWithdraw - withdrawExtras.howMuchWithdraw))) < 0.01)) || withdrawExtras.howMuchWithdraw < Math.max(withdrawExtras.bank_min_quick, withdrawExtras.product_min_quick)) {
            findViewById(R.id.quick_withdraw_arrow).setVisibility(View.GONE);
        } else {
            // Only on this branch does tapping the receive-time row open the choice dialog.
            mReceiveTimeView.setOnClickListener(new QuickWithdrawClickListener(this));
        }
    }

    /**
     * Refreshes the notice the same way as updateReceiveTips, except that an unknown serviceType
     * falls back to NORMALSEND rather than hiding the notice. It then opens a single-choice list
     * of receiveTimeTitles with the current mode pre-checked.
     */
    private void showReceiveTimeDialog() {
        int serviceType = NORMALSEND;

        if (this.serviceType.equalsIgnoreCase("1")) {
            serviceType = QUICKSEND;
        } else if (this.serviceType.equalsIgnoreCase("2")) {
            serviceType = NORMALSEND;
        }
        if (serviceType == QUICKSEND) {
            mQuickReceiveNotice.setVisibility(View.VISIBLE);
            mQuickReceiveNoticeText.setText(receiveTimeValues[0]);
            if (null != withdrawExtras && null != withdrawExtras.quick_sell_tips) {
                mQuickReceiveNoticeFromCms.setVisibility(View.VISIBLE);
                mQuickReceiveNoticeFromCms.setText(withdrawExtras.quick_sell_tips);
            }
        } else if (serviceType == NORMALSEND) {
            mQuickReceiveNotice.setVisibility(View.VISIBLE);
            mQuickReceiveNoticeText.setText(receiveTimeValues[1]);
            if (null != withdrawExtras && null != withdrawExtras.normal_sell_tips) {
                mQuickReceiveNoticeFromCms.setVisibility(View.VISIBLE);
                mQuickReceiveNoticeFromCms.setText(withdrawExtras.normal_sell_tips);
            }
        } else {
            mQuickReceiveNotice.setVisibility(View.GONE);
            mQuickReceiveNoticeFromCms.setVisibility(View.GONE);
        }

        ArrayAdapter<String> receiveTimeAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice,
                receiveTimeTitles);

        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);;
        View customSelectDialog = LayoutInflater.from(this).inflate(R.layout.finance_select_bank_card, null);
        TextView dialogTitle = (TextView) customSelectDialog.findViewById(R.id.finance_dialog_list_view_title);
        dialogTitle.setText(R.string.finance_select_withdraw_time);

        NoScrollListView cardListView = (NoScrollListView) customSelectDialog.findViewById(R.id.finance_select_bank_card);
        cardListView.setAdapter(receiveTimeAdapter);
        cardListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Relies on QUICKSEND being 0 and NORMALSEND being 1, so the value is also the list row to
        // check.
        cardListView.setItemChecked(serviceType, true);
        // The listener gets the dialog so it can close it after a choice.
        cardListView.setOnItemClickListener(new ReceiveTimeItemClickListener(this, dialog));

        dialog.setContentView(customSelectDialog);
        dialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == mPasswordView.getEditableText()) {
            stripSpaces(mPasswordView, s);
        }
        String password = mPasswordView.getEditableText().toString();
        // The valid range is 6 to 20 characters inclusive; 5 or 21 characters leave the button
        // disabled.
        mIsPWDValid = password != null && password.length() >= 6 && password.length() <= 20;
        updateSubmitState();
    }

    /**
     * Removes every space and tries to keep the caret near where it was: moves it back one step,
     * but never past the new end. Example: typing a space after "abc" puts the caret at 4; the
     * text becomes "abc" and the caret moves to 3. A caret at 0 or 1 is left where setText puts
     * it. Null input is treated as empty.
     */
    private void stripSpaces(EditText target, Editable s) {
        String string = s == null ? "" : s.toString();
        if (string.contains(" ")) {
            int selectionStart = target.getSelectionStart();
            target.setText(string.replace(" ", ""));
            if (selectionStart > 1) {
                target.setSelection(Math.min(selectionStart - 1, target.length()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown timer and drops queued handler messages so no scheduled step runs
        // against a destroyed activity.
        cancelTimer();
        mHandler.removeMessages(104);
        mHandler.removeMessages(103);
        mHandler.removeMessages(102);
        mHandler.removeMessages(101);
        mHandler.removeMessages(200);
        mHandler.removeMessages(1000);
    }

    /**
     * The single place that enables submit: a valid password, a non-empty province and city, and
     * no withdrawal in flight. Any change to one of these inputs should call it again.
     */
    private void updateSubmitState() {
        boolean setSubmitState = mIsPWDValid && !TextUtils.isEmpty(mProvinceName) && !TextUtils.isEmpty(mCityName) && !mIsWithdrawing;
        mSubmitButton.setEnabled(setSubmitState);

        Logger.debug("btn", "set " + setSubmitState + " mIsPWDValid" + mIsPWDValid + " !TextUtils.isEmpty(mProvinceName)" + !TextUtils.isEmpty(mProvinceName) + " !TextUtils.isEmpty(mCityName)"
                + !TextUtils.isEmpty(mCityName) + " !mIsWithdrawing" + !mIsWithdrawing, null);
    }

    /**
     * Marks a withdrawal as in flight first, so the button is disabled before the request goes out
     * and cannot be pressed twice. mIsWithdrawing is only cleared from outside, through
     * setWithdrawing.
     */
    private void submitWithdraw() {
        mIsWithdrawing = true;
        updateSubmitState();

        WithdrawParams withdrawParams = new WithdrawParams();
        withdrawParams.account_no = checkedCard.account_no;
        withdrawParams.item_id = withdrawExtras.itemId;
        // Converts the amount to hundredths (cents), rounded to cancel floating-point error.
        // Example: 12.34 * 100.0 can come out as 1233.999...; Math.round gives 1234, and
        // String.valueOf of that double sends "1234.0".
        withdrawParams.amount = String.valueOf((double) Math.round(withdrawExtras.howMuchWithdraw * 100.0));
        withdrawParams.bank_area_name = mProvinceName;
        withdrawParams.bank_city_name = mCityName;
        withdrawParams.bank_code = checkedCard.bank_code;
        withdrawParams.from_bank_code = withdrawExtras.bankCode;
        withdrawParams.service_type = serviceType;
        withdrawParams.pay_pwd = mPasswordView.getText().toString();

        String msg = getResources().getString(R.string.finance_buy_submitting);
        // Closes any progress dialog still showing before replacing the reference; otherwise the
        // old one would stay on screen with nothing able to dismiss it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, msg, null, false);
        mProgressDialog.show();

        FinanceRequestManager.getInstance().withdraw(withdrawParams,
                new WithdrawSuccessListener(this), new WithdrawErrorListener(this));
    }

    /**
     * Asks for the state of the transaction with the given type and order id; the reply goes to
     * the ChannelQuery listener pair.
     */
    private void queryChannel(int type, String orderId) {
        FinanceRequestManager.getInstance().queryTransState(type, orderId,
                new ChannelQuerySuccessListener(this),
                new ChannelQueryErrorListener(this));
    }

    /**
     * Reuses one dialog instance but inflates a new layout and new wheels on every call. Provinces
     * come from the province content provider. The dialog only appears when at least one province
     * row comes back; with none, nothing is shown.
     */
    private void showLocationDialog() {
        if (mWheelviewDialog == null) {
            mWheelviewDialog = new Dialog(context, R.style.dialog);
        }
        mWheelviewDialog.setCancelable(true);
        mWheelviewDialog.setOnDismissListener(new LocationDismissListener(this));
        View finance_buy_bank_wheelview_layout = LayoutInflater.from(this).inflate(R.layout.finance_bank_location_select_layout, null);

        mWheelViewProvinces = (WheelView) finance_buy_bank_wheelview_layout.findViewById(R.id.Provinces);
        mWheelViewCitys = (WheelView) finance_buy_bank_wheelview_layout.findViewById(R.id.city);

        mWheelViewProvinces.setVisibleItems(3);
        ArrayList<String> list = new ArrayList<String>();
        Cursor cursor = null;
        StringBuilder selection = new StringBuilder();
        // The filter is built as raw SQL text; only F_code and F_name are read, at column 0 and
        // column 1 of the projection.
        selection.append("F_province_code").append(" = ").append("''");

        // A failing query is swallowed: the cursor stays null, the list stays empty and no dialog
        // opens.
        try {
            cursor = getContentResolver().query(ProvinceContract.CONTENT_URI, new String[]{"F_code", "F_name"}, selection.toString(), null, null);
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                // Column 1 (F_name) feeds the wheel; column 0 (F_code) is kept by position for
                // loadCities.
                list.add(cursor.getString(1));
                mProvinceCodes.add(cursor.getString(0));
                cursor.moveToNext();
            }
        }
        if (null != cursor) {
            cursor.close();
        }

        int count = list.size();
        if (count > 0) {
            mProvinceDatas = new String[count];
            list.toArray(mProvinceDatas);

            mWheelViewProvinces.setViewAdapter(new ProvinceAdapter<String>(
                    this, mProvinceDatas));
            mWheelViewCitys.setVisibleItems(3);

            // Must run after the province adapter and before the listeners are added, so that
            // setting the initial wheel positions happens before the change listeners are
            // attached.
            selectLocation(mProvinceName, mCityName);

            mWheelViewProvinces
                    .addChangingListener(new ProvinceChangingListener(this));
            mWheelViewProvinces
                    .addScrollingListener(new ProvinceScrollingListener(this));

            mWheelViewCitys.addChangingListener(new CityChangingListener(this));
            mWheelViewCitys.addScrollingListener(new CityScrollingListener(this));

            Button btnConfirm = (Button) finance_buy_bank_wheelview_layout
                    .findViewById(R.id.province_btn);
            btnConfirm.setOnClickListener(new LocationConfirmClickListener(this));

            mWheelviewDialog.setContentView(finance_buy_bank_wheelview_layout);
            mWheelviewDialog.show();
        }

    }

    /**
     * Looks up the province code at the given wheel position and returns the names of the rows
     * whose F_province_code equals it. Returns null when the position is out of range, the query
     * fails or no row matches.
     */
    private String[] loadCities(int provincePosition) {
        String[] result = null;
        if (provincePosition <= mProvinceCodes.size() && provincePosition >= 0) {
            Cursor cursor = null;
            StringBuilder selection = new StringBuilder();
            ArrayList<String> list = new ArrayList<String>();
            // The code is added to the SQL text without quotes, so it is compared as written.
            selection.append("F_province_code").append(" = ").append(mProvinceCodes.get(provincePosition));

            try {
                cursor = context.getContentResolver().query(ProvinceContract.CONTENT_URI,
                        new String[]{"F_code", "F_name"}, selection.toString(), null, null);
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    list.add(cursor.getString(1));
                    cursor.moveToNext();
                }
            }
            if (null != cursor) {
                cursor.close();
            }

            int count = list.size();
            if (count > 0) {
                result = new String[count];
                list.toArray(result);
            }
        }
        return result;
    }

    /**
     * 设定当前区域名称
     */
    private void selectLocation(String province, String city) {
        int provinceIndex = 0;
        int cityIndex = 0;
        if (!TextUtils.isEmpty(province)) {
            for (int i = 0; i < mProvinceDatas.length; ++i) {
                if (mProvinceDatas[i].compareTo(province) == 0) {
                    provinceIndex = i;
                    break;
                }
            }
        }
        // Cities are loaded for the resolved index, so an unknown province shows the first
        // province's cities.
        mCityDatas = loadCities(provinceIndex);
        if (!TextUtils.isEmpty(city)) {
            for (int i = 0; i < mCityDatas.length; ++i) {
                if (mCityDatas[i].compareTo(city) == 0) {
                    cityIndex = i;
                    break;
                }
            }
        }
        CityAdapter<String> CityAdapter = new CityAdapter<String>(this, mCityDatas);
        CityAdapter.setTextSize(18);
        mWheelViewCitys.setViewAdapter(CityAdapter);
        mWheelViewCitys.setCurrentItem(cityIndex);

        mWheelViewProvinces.setViewAdapter(new ProvinceAdapter<String>(
                this, mProvinceDatas));
        mWheelViewProvinces.setCurrentItem(provinceIndex);
    }

    /**
     * Called as the province wheel changes: reloads the city wheel for the new province and
     * re-sets the province wheel to the given position.
     */
    private void updateCities(WheelView mWheelViewCity,
                              int provincePosition) {

        mCityDatas = loadCities(provincePosition);
        CityAdapter<String> CityAdapter = new CityAdapter<String>(this, mCityDatas);
        CityAdapter.setTextSize(18);
        mWheelViewCity.setViewAdapter(CityAdapter);
        // Starts the city wheel in the middle of the list: 7 cities select index 3, and 2 cities
        // select index 1.
        mWheelViewCity.setCurrentItem(mCityDatas.length / 2);

        mWheelViewProvinces.setViewAdapter(new ProvinceAdapter<String>(
                this, mProvinceDatas));
        mWheelViewProvinces.setCurrentItem(provincePosition);

    }




    /**
     * Schedules one CountdownTask run after the given number of seconds (60 gives 60000 ms). It
     * does not repeat. A new Timer is made if cancelTimer cleared the old one.
     */
    private void startCountdown(int second) {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        CountdownTask task = new CountdownTask(this);
        mTimer.schedule(task, second * 1000);
    }

    /**
     * Timer.cancel drops all scheduled tasks and the timer cannot be reused, hence the null that
     * makes startCountdown build a new one.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request code 1 returns RESULT_OK, this screen passes RESULT_OK to its own caller
        // and closes. Other codes and results are ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The redemption goes to another card.
     */
    @Override
    public void onBankItemClick(Dialog dialog, int position) {
        // A null dialog is allowed; the card is shown either way.
        if (dialog != null) {
            dialog.dismiss();
        }
        // The position is used on channelBankList, so the selector's list rows must follow that
        // list's order.
        showBank(channelBankList.get(position));
    }
}
