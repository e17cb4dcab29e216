/*
 * Shows a payment code as both a QR code and a barcode, keeps it current, and polls the server for
 * what happened to it. onCreate picks offline mode (codes read from ScanCodeStorage) or online
 * mode (a non-empty "barcode" extra), builds the views and fills the bank list from cached
 * pay-type data. onResume draws the code at once, schedules a 60 s refresh and a 3 s result query
 * on one shared Handler, and onPause removes every pending runnable. All bean responses return
 * through handleResponse or handleFailure, keyed by action tag: pay-type results are stored and
 * redrawn, and query results can open dialogs, start password or SMS payment, or show the result
 * page. Most paths share state through mPayCode and mLastPayCode, mUseOfflineCode, mSelectedBank
 * and the static mHandledPayCode, which keeps each pay_code from being handled twice.
 */
package com.baidu.wallet.scancode.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pay.ScanCodeCallBack;
import com.baidu.apollon.eventbus.EventBus;
import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.DisplayUtils;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.NetworkUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.apollon.utils.SharedPreferencesUtils;
import com.baidu.wallet.BaiduWalletServiceController;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.api.WalletLoginHelper;
import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.base.controllers.PayController;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.base.stastics.StatServiceEvent;
import com.baidu.wallet.base.widget.BdActionBar;
import com.baidu.wallet.base.widget.dialog.PromptDialog;
import com.baidu.wallet.base.widget.dialog.PromptMultiBtnDialog;
import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.beans.BeanActivity;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.PassUtil;
import com.baidu.wallet.core.utils.WalletGlobalUtils;
import com.baidu.wallet.helper.ActivityHelper;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.paysdk.beans.UserInfoBean;
import com.baidu.wallet.paysdk.datamodel.AuthInfo;
import com.baidu.wallet.paysdk.datamodel.Compliance;
import com.baidu.wallet.paysdk.datamodel.DirectPayContentResponse;
import com.baidu.wallet.paysdk.datamodel.O2OBankInfo;
import com.baidu.wallet.paysdk.datamodel.O2OBankInfoAdapter;
import com.baidu.wallet.paysdk.datamodel.O2OPayStyleInfo;
import com.baidu.wallet.paysdk.datamodel.O2OTransInfo;
import com.baidu.wallet.paysdk.datamodel.PayRequest;
import com.baidu.wallet.paysdk.datamodel.PwdRequest;
import com.baidu.wallet.paysdk.datamodel.QueryPayResultResponse;
import com.baidu.wallet.paysdk.payresult.datamodel.PayResultContent;
import com.baidu.wallet.paysdk.ui.PwdPayActivity;
import com.baidu.wallet.paysdk.ui.WalletSmsActivity;
import com.baidu.wallet.paysdk.ui.WebViewActivity;
import com.baidu.wallet.paysdk.ui.widget.O2OMenuView;
import com.baidu.wallet.rnauth.RNAuthCallBack;
import com.baidu.wallet.scancode.ScanCodeConfig;
import com.baidu.wallet.scancode.beans.CloseScanCodeBean;
import com.baidu.wallet.scancode.beans.GetPayTypeInfoBean;
import com.baidu.wallet.scancode.beans.QueryPayResultBean;
import com.baidu.wallet.scancode.beans.QueryPayResultPushBean;
import com.baidu.wallet.scancode.beans.ScanCodeBeanFactory;
import com.baidu.wallet.scancode.datamodel.GetPayTypeInfoResponse;
import com.baidu.wallet.scancode.storage.ScanCodeStorage;
import com.baidu.wallet.scancode.ui.widget.ScanCodeMenuPopup;
import com.baidu.wallet.scancode.zxing.CodeEncoder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * It is the click listener for its own views, and through BeanActivity it is the response callback
 * for every bean it starts, so all network results arrive in handleResponse or handleFailure on
 * this instance.
 */
public class ShowCodeActivity extends BeanActivity implements View.OnClickListener {
    private static final String TAG = ShowCodeActivity.class
            .getSimpleName();
    /** 获取条码接口的重试间隔 */
    private final long mCodeRequestInterval = 60000;
    /** 刷新payCode 间隔 */
    private final long mRefreshInterval = 60000;
    /** 查询支付结果间隔 */
    private final long mQueryInterval = 3000;
    private ImageView mBarCodeImage; // 条形码
    private ImageView mQrCodeImage; // 二维码
    private ImageView mShowCodeImage; // 放大显示的码
    /**
     * -1 means nothing is enlarged. showPayCode reads this value to redraw the enlarged view with
     * a new code, and every path that hides mShowCodeImage resets it to -1.
     */
    private int mShowCodeType = -1; // 点击二维码之后显示的条形码 0 代表 显示的二维码，1 代表 显示的条形码
    private TextView mBankInfoText; // 银行卡信息
    /**
     * These three bitmaps are owned by the activity. recycleBitmaps frees them before each redraw
     * in showPayCode and again in onDestroy.
     */
    private Bitmap mQrCodeBitmap = null;
    private Bitmap mLogoBitmap = null;
    private Bitmap mBarCodeBitmap = null;
    private RelativeLayout mRefreshTipsLayout; // 刷新提示布局
    private TextView mChangeBankText;
    private LinearLayout mBankInfoLayout; // 银行卡信息布局
    private RelativeLayout mSwitchScanLayout; // 底部 切换扫一扫 布局
    private ListView mBankListView; // 屏幕下拉listview
    private ImageView mArrowImage; // 下拉箭头
    private GetPayTypeInfoBean mGetPayTypeInfoBean;// 获取paycode接口
    private View mAddBankCardView;
    private View mMoreView;
    private ScanCodeMenuPopup mMenu;
    private O2OBankInfo mSelectedBank;
    private PromptMultiBtnDialog mMultiBtnDialog;
    private PromptDialog mPromptDialog;
    /**
     * refreshPayCode copies this into mLastPayCode before it reads a new value, so the two fields
     * always hold the current code and the one shown before it.
     */
    private String mPayCode; // 支付条码
    private String mLastPayCode; // 上一次的支付条码
    private O2OBankInfoAdapter mBankInfoAdapter;
    private QueryPayResultBean mQueryPayResultBean;
    private QueryPayResultPushBean mQueryPushBean;
    private CloseScanCodeBean mCloseScanCodeBean; // 关闭扫码接口
    /**
     * Holds the pay code for which the last status dialog was shown. It is compared with mPayCode
     * by reference and set from mPayCode, so each 3 s poll for the same code does not reopen the
     * dialog.
     */
    private String mDialogPayCode;
    /**
     * Works the same way as mDialogPayCode for error toasts: one toast per pay code, no matter how
     * many polls or failures repeat it.
     */
    private String mToastPayCode;
    /**
     * Created in a field initializer, so it is bound to the thread that creates the activity, the
     * main thread. Every runnable here is posted to it, which lets the callbacks touch views
     * directly.
     */
    private final Handler mHandler = new Handler();
    /**
     * Grows the enlarged code from zero to full size around its centre. onClick sets its duration
     * to 200 ms before each use.
     */
    private final Animation mScaleAnimation = new ScaleAnimation(0, 1, 0, 1,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    /**
     * Set once scanning has been closed, by the user or by failure code 65233, so the exit path in
     * handleFailure runs only once even if more failures arrive.
     */
    private boolean mScanCodeClosed = false; // 已关闭扫码
    /**
     * Starts true and is set false by a non-empty barcode extra, an empty stored code, or query
     * status 65312 or 65235. Nothing here sets it back to true, so online mode lasts for the life
     * of the instance.
     */
    private boolean mUseOfflineCode = true;
    private String barcodeText = "";
    /**
     * Set as soon as a password check is started, even before it finishes, so onDestroy knows to
     * clear the controller's check listener.
     */
    private boolean mPwdChecked = false;
    /**
     * Defaults to "0". Any other value shows the switch-scan bar and the coupon logo instead of
     * the bottom logo.
     */
    private String mFromCoupon = "0";
    /**
     * Keeps the latest auth_info from any query response, even one that is not handled further.
     * showPayResult uses it to fill the compliance section.
     */
    private AuthInfo mAuthInfo;

    enum FreshType {
        FIRST_REFRESH, AUTO_REFRESH, MANPOWER_REFRESH, AFTER_BIND_CARD
    }

    /**
     * Periodic refresh. Each run redraws from storage (offline mode, no toast) or asks the server
     * for a new code (online mode), then re-posts itself 60 s later. Callers always remove it
     * before posting so only one instance is pending.
     */
    private final Runnable mRefreshCodeRunnable = new Runnable() {
        public void run() {
            LogUtil.i(TAG, "refreshCodeRunnable start:"
                    + System.currentTimeMillis() / 1000);
            if (mUseOfflineCode) {
                refreshPayCode(false);
            } else {
                getPayCodeOnline((O2OBankInfo) null);
            }
            mStatUtil.onEvent(StatServiceEvent.REFRESH_PAYCODE_BY_TIMER);
            mHandler.postDelayed(this, mCodeRequestInterval);
        }
    };
    /**
     * Static, so the debounce time is shared by all instances of this activity for the life of the
     * process.
     */
    private static long lastClickTime = 0;
    private UserInfoBean mUserInfoBean; // 获取用户信息
    private RelativeLayout mBankListLayout; // 底部列表view

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.layout(mAct, "wallet_scancode_show_code"));
        // The launching intent must carry extras. getExtras() returns null when there are none,
        // and this chained call would then throw.
        barcodeText = getActivity().getIntent().getExtras().getString("barcode");
        mFromCoupon = getActivity().getIntent().getExtras().getString("from_coupon", "0");
        // A non-empty barcode puts the whole screen in online mode: codes come from the server,
        // and the offline pay-type fetch in onResume is skipped.
        if(!TextUtils.isEmpty(barcodeText)){
            mUseOfflineCode = false;
        }
        // The order matters: initListeners needs the views from initViews, and the footer it adds
        // must be in place before initBankList sets the adapter.
        initViews();
        initListeners();
        initBankList();
        ActivityHelper.onActivityCreate(this);
    }

    /**
     * Builds the bank adapter from cached pay-type data. With no cache, the adapter gets a null
     * list, its count is zero and the bank-info row is hidden until updatePayTypes shows it again.
     * It then restores the stored selection.
     */
    private void initBankList() {
        GetPayTypeInfoResponse payTypes = ScanCodeStorage.getPayTypeInfo(mAct);
        mBankInfoAdapter = new O2OBankInfoAdapter(mAct, getBankInfoList(payTypes == null ? null
                : ScanCodeStorage.getPayTypeInfo(mAct).pay));
        if(mBankInfoAdapter.getCount()<=0){
            mBankInfoLayout.setVisibility(View.GONE);
        }
        if(payTypes != null){
            // Stores the converted bank list next to the raw response, so the storage holds both
            // forms after each start.
            ScanCodeStorage.saveBankInfoList(ScanCodeStorage.toBankInfoList(payTypes.pay),mAct);
        }
        // The stored position carries the +1 offset written by the list click handler. For
        // example, tapping the second row (position 1) stores 2, and that same value goes to both
        // getBankInfo and setSelectedPosition.
        int defaultLocation = ScanCodeStorage.getSelectedPosition(mAct);
        mSelectedBank = ScanCodeStorage.getBankInfo(defaultLocation, mAct);
        mBankInfoAdapter.setSelectedPosition(defaultLocation);
        mBankListView.setAdapter(mBankInfoAdapter);
    }

    private void initViews() {
        initActionBar("pay_code_tips");
        mBarCodeImage = (ImageView) findViewById(ResUtils.id(mAct, "scan_code_image"));
        mQrCodeImage = (ImageView) findViewById(ResUtils.id(mAct, "qr_code_image"));
        mShowCodeImage = (ImageView) findViewById(ResUtils.id(mAct, "show_code"));
        mBankListView = (ListView) findViewById(ResUtils.id(mAct,
                "bd_wallet_bank_info_listview"));
        mArrowImage = (ImageView) findViewById(ResUtils.id(mAct,
                "bd_wallet_bank_card_triggle"));
        mBankInfoText = (TextView) findViewById(ResUtils.id(mAct, "bd_bank_info"));
        mBankListLayout = (RelativeLayout) findViewById(ResUtils.id(mAct, "listview_layout"));
        mAddBankCardView = createAddBankCardView();
        mBankInfoLayout = (LinearLayout) findViewById(ResUtils.id(mAct,
                "bd_wallet_bank_info_layout"));
        mRefreshTipsLayout = (RelativeLayout) findViewById(ResUtils.id(mAct,
                "baidu_wallet_refresh_tips_layout"));
        mChangeBankText = (TextView) findViewById(ResUtils.id(mAct,
                "bd_bank_info_change_text"));
        mSwitchScanLayout = (RelativeLayout) findViewById(ResUtils.id(mAct,
                "change_saoyisao_for_b"));
        // With mFromCoupon "0" the bottom logo shows and the switch bar and coupon logo are
        // hidden. Any other value reverses all three.
        mSwitchScanLayout.setVisibility(mFromCoupon.equals("0") ? View.GONE : View.VISIBLE);
        findViewById(ResUtils.id(mAct, "logoBottomLayout")).setVisibility(mFromCoupon.equals("0") ? View.VISIBLE : View.GONE);
        findViewById(ResUtils.id(mAct, "logoCouponLayout")).setVisibility(mFromCoupon.equals("0") ? View.GONE : View.VISIBLE);
        mSwitchScanLayout.setOnClickListener(this);
        // On coupon entry the coupon logo is also hidden on short screens. For example, a default
        // display 854 px high (≤ 900) hides it, while 1280 px keeps it.
        if(!mFromCoupon.equals("0") && (((WindowManager) getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getHeight() <= 900){
            findViewById(ResUtils.id(mAct, "logoCouponLayout")).setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        mBarCodeImage.setOnClickListener(this);
        mQrCodeImage.setOnClickListener(this);
        mShowCodeImage.setOnClickListener(this);
        mArrowImage.setOnClickListener(this);
        mAddBankCardView.setOnClickListener(this);
        mChangeBankText.setOnClickListener(this);
        mRefreshTipsLayout.setOnClickListener(this);
        // The guard keeps the add-card row from being added twice. This runs before initBankList
        // calls setAdapter, and on older platform versions addFooterView throws once an adapter is
        // set.
        if (mBankListView.getFooterViewsCount() <= 0) {
            mBankListView.addFooterView(mAddBankCardView);
        }
        mBankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Rows that are null or whose enabled flag is not "1" ignore the tap. The footer
                // row has its own click listener and is handled in onClick.
                O2OBankInfo item = mBankInfoAdapter.getBankInfo(position);
                if (item == null || !"1".equalsIgnoreCase(item.enabled))
                    return;
                mSelectedBank = item;
                // Removing and re-posting the refresh runnable restarts the 60 s timer from the
                // moment of the choice, so a new code is not replaced a few seconds after it was
                // drawn.
                mHandler.removeCallbacks(mRefreshCodeRunnable);
                if (mUseOfflineCode) {
                    // Only offline mode stores the choice, with the same +1 offset that
                    // initBankList and updatePayTypes read back. Online mode just sends the chosen
                    // card with the request.
                    ScanCodeStorage.saveSelectedPosition(position + 1,
                            getActivity());
                    mBankInfoAdapter.setSelectedPosition(position + 1);
                    refreshPayCode(true);
                } else {
                    getPayCodeOnline(mSelectedBank);
                }
                mStatUtil.onEvent(StatServiceEvent.REFRESH_PAYCODE_BY_CHANGE_CARD);
                mHandler.postDelayed(mRefreshCodeRunnable, mCodeRequestInterval);
                mArrowImage.setImageResource(ResUtils.drawable(mAct,
                        "wallet_scancode_arrow"));
                mBankListLayout.setVisibility(View.GONE);
            }
        });

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(ResUtils
                .id(mAct, "qr_code_layout"));
        relativeLayout.setOnClickListener(this);
    }

    /**
     * Shows progress dialog 0, which the first line of handleResponse and handleFailure dismisses,
     * then sends the pay-type request with response tag 53254. With a null argument it sends the
     * "0" defaults. Otherwise the fields come from mSelectedBank, which is what the only non-null
     * caller passes, along with the current code.
     */
    private void getPayCodeOnline(O2OBankInfo payType) {
        LogUtil.i(TAG, "getPayCodeOnLine start time"
                + System.currentTimeMillis() / 1000);

        WalletGlobalUtils.safeShowDialog(mAct, 0, "");

        if(mGetPayTypeInfoBean == null){
            // The bean is created once and shared with requestPayTypeInfo. Each caller sets its
            // own parameters right before execBean, so the two never reuse each other's settings.
            mGetPayTypeInfoBean = (GetPayTypeInfoBean)ScanCodeBeanFactory.getInstance().getBean(mAct, 53250, TAG);
        }

        if (payType == null) {
            mGetPayTypeInfoBean.setBeanParams("0", null, null,
                    53254);
        } else {
            mGetPayTypeInfoBean.setBeanParams(mSelectedBank.pay_type, mSelectedBank.card_no, mPayCode,
                    53254);
        }

        mGetPayTypeInfoBean.setResponseCallback(this);
        mGetPayTypeInfoBean.execBean();
    }

    @Override
    public void onClick(View v) {
        // The add-card footer works even while the bank list is open. It needs a network, and it
        // starts the user-info request whose response (tag 6) leads to bindCard.
        if (v == mAddBankCardView) {
            if (!NetworkUtils.isNetworkAvailable(mAct)) {
                GlobalUtils.toast(mAct, ResUtils.getString(getActivity(),
                        "ebpay_no_network"));
                return;
            }
            getUserInfo();
        } else {
            // While the bank list is open, any other tap only closes it, so tapping a code does
            // not also enlarge it.
            if (mBankListLayout.getVisibility() == View.VISIBLE) {
                mBankListLayout.setVisibility(View.GONE);
                return;
            }
            // Toggles the enlarged view. When showing, it draws a fresh 600×100 dp barcode from
            // the current code and rotates it 90 degrees so it fills the screen vertically.
            if (v == mBarCodeImage) {
                mScaleAnimation.setDuration(200);
                if (mShowCodeImage.getVisibility() == View.VISIBLE) {
                    mShowCodeImage.setVisibility(View.GONE);
                    mShowCodeType = -1;
                } else {
                    mShowCodeImage.setVisibility(View.VISIBLE);
                    mShowCodeType = 1;
                    Bitmap barCodeBit = CodeEncoder.getInstance().createBarCode(
                            mAct.getActivity(),
                            mPayCode,
                            DisplayUtils.dip2px(mAct, 600),
                            DisplayUtils.dip2px(mAct, 100), true);
                    mShowCodeImage.setImageBitmap(CodeEncoder.getInstance().rotate(barCodeBit,
                            90));
                    mShowCodeImage.startAnimation(mScaleAnimation);
                }
                hideBankList();
            } else if (v == mQrCodeImage) {
                // Draws a 250 dp QR code with the logo in the enlarged view. The fourth argument
                // is "2" here and "0" in showPayCode.
                mScaleAnimation.setDuration(200);
                if (mShowCodeImage.getVisibility() == View.VISIBLE) {
                    mShowCodeImage.setVisibility(View.GONE);
                    mShowCodeType = -1;
                } else {
                    mShowCodeImage.setVisibility(View.VISIBLE);
                    mShowCodeType = 0;
                    Bitmap logo = BitmapFactory.decodeResource(
                            mAct.getResources(),
                            ResUtils.drawable(mAct, "wallet_scancode_logo_icon"));
                    mShowCodeImage.setImageBitmap(CodeEncoder.getInstance().createQRCode(
                            mPayCode,
                            DisplayUtils.dip2px(mAct, 250),
                            DisplayUtils.dip2px(mAct, 250), "2",
                            logo));
                    mShowCodeImage.startAnimation(mScaleAnimation);
                }
                hideBankList();
            } else if (v == mChangeBankText) {
                toggleBankList();
            } else if (v == mShowCodeImage) {
                if (mShowCodeImage.getVisibility() == View.VISIBLE) {
                    mShowCodeImage.setVisibility(View.GONE);
                    mShowCodeType = -1;
                }
            } else if (v == mRefreshTipsLayout) {
                // Manual refresh is debounced to one accepted tap per second. It then restarts the
                // refresh timer the same way as a bank change, and in offline mode a toast
                // confirms it.
                if (isFastDoubleClick()) {
                    return;
                }
                mHandler.removeCallbacks(mRefreshCodeRunnable);
                if (mUseOfflineCode) {
                    refreshPayCode(true);
                } else {
                    getPayCodeOnline((O2OBankInfo) null);
                }
                mStatUtil.onEvent(StatServiceEvent.REFRESH_PAYCODE_BY_USER);
                mHandler.postDelayed(mRefreshCodeRunnable, mCodeRequestInterval);
            } else if (v == mSwitchScanLayout) {
                // Hands off to the wallet service entry with the id "32768". This screen stays
                // open.
                BaiduWalletServiceController.getInstance().gotoWalletService(getActivity(), "32768", "");
            }
        }
    }
    
    /**
     * Returns true when less than 1000 ms have passed since the last accepted click. Only accepted
     * clicks update lastClickTime. For example, with an accept at 10000 ms, a tap at 10600 is
     * rejected (600) and a tap at 11050 is accepted (1050). A difference of zero or less counts as
     * accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            LogUtil.i(TAG, "点的太快了 timeD="+timeD);
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Resets the arrow to the down icon even when the list is already hidden, so the arrow always
     * ends up matching a closed list.
     */
    private void hideBankList() {
        if (mBankListLayout.getVisibility() == View.VISIBLE) {
            mBankListLayout.setVisibility(View.GONE);
        }
        mArrowImage.setImageResource(ResUtils.drawable(mAct,
                "wallet_scancode_arrow"));
    }

    /**
     * The arrow is chosen from the visibility after the toggle: the up icon when the list is now
     * open, the down icon when it is closed.
     */
    private void toggleBankList() {
        mBankListLayout.setVisibility(mBankListLayout.getVisibility() == View.VISIBLE ? View.GONE
                : View.VISIBLE);
        int drawable = mBankListLayout.getVisibility() == View.VISIBLE ? ResUtils.drawable(
                mAct, "wallet_scancode_uparrow") : ResUtils.drawable(mAct,
                "wallet_scancode_arrow");
        mArrowImage.setImageResource(drawable);
    }

    /**
     * Called when dialog 3 is confirmed, so the user lands in the card list to pick another card.
     */
    private void showBankList() {
        mBankListLayout.setVisibility(View.VISIBLE);
        mArrowImage.setImageResource(ResUtils.drawable(mAct, "wallet_scancode_uparrow"));
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams lp = mAct.getWindow().getAttributes();
        // A brightness of 1 is full brightness for this window. Together with keep-screen-on it
        // lasts while the activity is visible, and onStop undoes both.
        lp.screenBrightness = 1;
        mAct.getWindow().setAttributes(lp);
        mAct.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();
        WindowManager.LayoutParams lp = mAct.getActivity().getWindow().getAttributes();
        // -1 gives brightness control back to the system setting.
        lp.screenBrightness = -1;
        mAct.getActivity().getWindow().setAttributes(lp);
        mAct.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Offline mode also fetches fresh pay-type data at once, removing any pending copy first
        // so repeated onResume calls (including the one after login) never queue two.
        if(mUseOfflineCode){
            mHandler.removeCallbacks(mGetCodeRunnable);
            mHandler.post(mGetCodeRunnable);
        }
        // The code is drawn right away, then the refresh is scheduled 60 s out and the first
        // result query 3 s out. Each is removed first, so onResume can safely run more than once.
        mHandler.removeCallbacks(mRefreshCodeRunnable);
        if (mUseOfflineCode) {
            refreshPayCode(false);
        } else {
            getPayCodeOnline((O2OBankInfo) null);
        }
        mHandler.postDelayed(mRefreshCodeRunnable, mCodeRequestInterval);
        mHandler.removeCallbacks(mQueryResultRunnable);
        mHandler.postDelayed(mQueryResultRunnable, mQueryInterval);
        LogUtil.i(TAG, "onresume stop=" + System.currentTimeMillis());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops all four runnables and drops any push query, so nothing polls while the screen is
        // hidden. onResume restarts it all.
        mHandler.removeCallbacks(mRefreshCodeRunnable);
        mHandler.removeCallbacks(mQueryResultRunnable);
        mHandler.removeCallbacks(mGetCodeRunnable);
        mHandler.removeCallbacks(mRetryGetCodeRunnable);
        cancelRequest();
    }

    @Override
    public void onDestroy() {
        // Undoes the event registration made in gotoPay and showPayResult, and drops every bean
        // created under TAG so no late response reaches a destroyed activity.
        EventBus.getInstance().unregister(this);
        BeanManager.getInstance().removeAllBeans(TAG);
        super.onDestroy();
        // Bitmaps are recycled after super.onDestroy. Only the three tracked fields are freed.
        recycleBitmaps();
        if (mPwdChecked) {
            PasswordController.getPassWordInstance().clearCheckPwdListener();
        }
    }

    /**
     * Only the push query is cancelled. Setting the field to null makes queryPayResultPush create
     * a new bean next time.
     */
    protected void cancelRequest() {
        if (mQueryPushBean != null) {
            LogUtil.i(TAG, "cancelRequest");
            BeanManager.getInstance().removeBean(mQueryPushBean);
            mQueryPushBean = null;
        }
    }

    /**
     * Each bitmap is set to null after recycle, so calling this twice is harmless. showPayCode
     * sets new bitmaps on the ImageViews right after it calls this.
     */
    private void recycleBitmaps() {
        LogUtil.i(TAG, "start time=" + System.currentTimeMillis());
        if (mQrCodeBitmap != null && !mQrCodeBitmap.isRecycled()) {
            mQrCodeBitmap.recycle();
            mQrCodeBitmap = null;
        }
        if (mBarCodeBitmap != null && !mBarCodeBitmap.isRecycled()) {
            mBarCodeBitmap.recycle();
            mBarCodeBitmap = null;
        }
        if (mLogoBitmap != null && !mLogoBitmap.isRecycled()) {
            mLogoBitmap.recycle();
            mLogoBitmap = null;
        }
        LogUtil.i(TAG, "stop time=" + System.currentTimeMillis());
    }

    /**
     * Does nothing until a pay code exists. It reuses one bean with tag 53252 and stamps it with
     * the current code before each send. The response goes to the query branch of handleResponse,
     * and failures go to the 53252 branch of handleFailure.
     */
    private void queryPayResult() {
        if (!TextUtils.isEmpty(mPayCode)) {
            if (mQueryPayResultBean == null) {
                mQueryPayResultBean = (QueryPayResultBean) ScanCodeBeanFactory
                        .getInstance()
                        .getBean(mAct,
                                53252,
                                TAG);
            }
            mQueryPayResultBean.setPayCode(mPayCode);
            mQueryPayResultBean.setResponseCallback(this);

            // 结果查询明细上报
            mStatUtil.onEvent(StatServiceEvent.ENVENT_QUERY_PAYCODE_RESULT_RPT);

            mQueryPayResultBean.execBean();
        }
    }

    /**
     * Holds the pay_code of the last query response that was acted on. Being static, it lasts
     * across instances, so a result already handled (compared case-insensitively) is not handled
     * again by the next poll, a push, or a new screen.
     */
    private static String mHandledPayCode = "";
    /**
     * Shared by all instances and used with REQUEST_DURATION to allow at most one push request per
     * 30 s.
     */
    private static long mPushRetRequestTime = 0;//记录query_b_sao_c_pay_result请求发送的时间
    private static final long REQUEST_DURATION = 30 * 1000;//query_b_sao_c_pay_result请求限时30秒

    /**
     * Runs only when the code has changed since the last refresh, then sends both the previous and
     * the current code in one push request.
     */
    private void queryPayResultPush() {
        if (!TextUtils.isEmpty(mPayCode) && !mPayCode.equals(mLastPayCode)) {
            //查询新的paycode的订单，取消上次原来paycode查询支付结果的接口请求
            cancelRequest();

            // A request is allowed when none was sent yet, when the clock is behind the stored
            // time, or when at least 30000 ms have passed. For example, if the last one went at
            // 100000 ms, a new code at 115000 is skipped. cancelRequest has already run by then,
            // so the older push is dropped with no replacement until a later code change.
            if (mPushRetRequestTime == 0
                    || System.currentTimeMillis() < mPushRetRequestTime
                    || System.currentTimeMillis() - mPushRetRequestTime >= REQUEST_DURATION) {
                mPushRetRequestTime = System.currentTimeMillis();
                // Unlike the polling bean, a new push bean is made for each request and kept in
                // mQueryPushBean so cancelRequest can remove it.
                mQueryPushBean = (QueryPayResultPushBean) ScanCodeBeanFactory.getInstance()
                                .getBean(
                                        mAct,
                                        53257,
                                        TAG);

                mQueryPushBean.setPayCodes(mLastPayCode, mPayCode);
                mQueryPushBean.setResponseCallback(this);

                LogUtil.i(TAG, "queryPayResultPush()" + " time:"
                        + System.currentTimeMillis()
                        + "  this:" + mQueryPushBean.toString());
                // 查询明细上报
                mStatUtil
                        .onEvent(StatServiceEvent.ENVENT_QUERY_PAYCODE_RET_PUSH);

                mQueryPushBean.execBean();
            }
        }
    }

    /**
     * Sends the pay-type request with tag 53250. On success handleResponse stores the data,
     * redraws, and in offline mode stops mRetryGetCodeRunnable. Both mGetCodeRunnable and the
     * retry loop call this.
     */
    private void requestPayTypeInfo() {
        if(mGetPayTypeInfoBean == null){
            mGetPayTypeInfoBean = (GetPayTypeInfoBean)ScanCodeBeanFactory.getInstance().getBean(mAct, 53250, TAG);
        }
        mGetPayTypeInfoBean.setBeanParams("0", null, null,
                53250);
        mGetPayTypeInfoBean.setResponseCallback(this);
        mGetPayTypeInfoBean.execBean();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the enlarged code, then the bank list, and only
        // then leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mShowCodeImage.getVisibility() == View.VISIBLE) {
                mShowCodeImage.setVisibility(View.GONE);
                mShowCodeType = -1;
                return true;
            }
            if (mBankListLayout.getVisibility() == View.VISIBLE) {
                hideBankList();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @param isGeneralCode
     *            true时提示付款码已刷新
     */
    private void refreshPayCode(boolean isGeneralCode) {
        // Draws the selected bank name, moves the current code into mLastPayCode and reads the
        // stored code for the current mode. An empty code switches permanently to online mode and
        // requests one. Otherwise it starts a push query for the new code, draws it, shows a toast
        // if asked, and syncs the add-card footer.
        showBankInfo(mSelectedBank); // 刷新银行卡信息
        mLastPayCode = mPayCode;
        if (mUseOfflineCode) {
            mPayCode = ScanCodeStorage.getOfflinePayCode(mAct);
        } else {
            mPayCode = ScanCodeStorage.getOnlinePayCode(mAct);
        }
        // For example, an offline screen whose storage holds no code ends up here: from now on
        // mRefreshCodeRunnable takes its online branch on every tick.
        if (TextUtils.isEmpty(mPayCode)) {
            mUseOfflineCode = false;
            mHandler.removeCallbacks(mRefreshCodeRunnable);
            getPayCodeOnline((O2OBankInfo) null);
            mHandler.postDelayed(mRefreshCodeRunnable, mRefreshInterval);
        } else {
            queryPayResultPush(); // push查询当前payCode
            LogUtil.i(TAG, "显示合法支付码");
            showPayCode(mPayCode);
            if (isGeneralCode) {
                GlobalUtils.toast(mAct, ResUtils.getString(mAct,
                        "scan_code_fresh_tips"));
            }
            // The footer is shown only while the stored switch value is "1".
            updateAddCardFooter(ScanCodeStorage.getAddCardSwitch(mAct));
            LogUtil.i(TAG, "refreshBarcode");
        }
    }

    /**
     * Polls every 3 s while the screen is resumed. Status dialogs remove it, and their buttons
     * re-post it after 3 s or 60 s. Status 65215, and 65238 or 65242 without a message, stop it
     * until the next onResume.
     */
    private final Runnable mQueryResultRunnable = new Runnable() {
        public void run() {
            queryPayResult();
            mHandler.postDelayed(this, mQueryInterval);
        }
    };

    private void updatePayTypes(GetPayTypeInfoResponse payTypes) {
        // The adapter count is checked before the list is replaced. An empty adapter means
        // initBankList hid the bank-info row, so it is shown again here.
        int defaultLocation = ScanCodeStorage.getSelectedPosition(mAct);
        if(mBankInfoAdapter.getCount()<=0){
            mBankInfoLayout.setVisibility(View.VISIBLE);
        }
        mSelectedBank = ScanCodeStorage.getBankInfo(defaultLocation, mAct);
        // The code is redrawn with no toast, using the bank from storage, before the adapter gets
        // the new list. Setting the adapter again rebuilds the list with the stored selection.
        refreshPayCode(false);// 生成条码
        mBankInfoAdapter.setBankInfoList(getBankInfoList(payTypes.pay));
        mBankInfoAdapter.setSelectedPosition(defaultLocation);
        mBankListView.setAdapter(mBankInfoAdapter);
    }

    /**
     * Builds [source, status, pay_code], using "" when there is no trans_info or pay_code. For
     * example, a push response with status 0 and no trans_info gives the string "[push, 0, ]".
     */
    private ArrayList<String> getStatData(String from, QueryPayResultResponse response) {
        ArrayList<String> statData = new ArrayList<String>();
        statData.add(from);
        statData.add(response.trans_status + "");
        if (response.trans_info == null
                || TextUtils.isEmpty(response.trans_info.pay_code)) {
            statData.add("");
        } else {
            statData.add(response.trans_info.pay_code);
        }
        LogUtil.i(TAG, "getStatData : " + statData.toString());
        return statData;
    }

    @Override
    public void handleResponse(int actionTag, Object obj, String msg) {
        // Every response first closes progress dialog 0. A branch that never showed it is
        // unaffected.
        WalletGlobalUtils.safeDismissDialog(mAct, 0);
        // Close-scanning success: it records the close time (isClosedRecently blocks another close
        // for 60 s), clears the cache and beans, tells the caller scanning was cancelled, and
        // finishes.
        if (actionTag == 3338) {
            GlobalUtils.toast(
                    mAct,
                    ResUtils.getString(mAct.getActivity(),
                            "scan_code_user_close_success_tip"));
            saveCloseTime();
            mScanCodeClosed = true;
            clearO2OCache(mAct.getActivity());
            BeanManager.getInstance().removeAllBeans(TAG);
            notifyScanCancel();
            finish();
        } else if (actionTag == 53250
                && obj instanceof GetPayTypeInfoResponse) {
            GetPayTypeInfoResponse response = (GetPayTypeInfoResponse) obj;
            if (response == null) {
                return;
            }
            if (!response.checkResponseValidity()) {
                return;
            }

            ScanCodeStorage.savePayTypeInfo(response, mAct);
            // paycode返回正常
            updatePayTypes(response);
            if(mUseOfflineCode){
                mHandler.removeCallbacks(mRetryGetCodeRunnable);
            }
        } else if (actionTag == 53254
                && obj instanceof GetPayTypeInfoResponse) {
            GetPayTypeInfoResponse response = (GetPayTypeInfoResponse) obj;
            if (response == null) {
                return;
            }
            if (!response.checkResponseValidity()) {
                return;
            }

            ScanCodeStorage.savePayTypeInfo(response, mAct);
            // paycode返回正常
            updatePayTypes(response);
        } else if (actionTag == 53256
                && obj instanceof GetPayTypeInfoResponse) {
            GetPayTypeInfoResponse response = (GetPayTypeInfoResponse) obj;
            if (response == null) {
                return;
            }
            if (!response.checkResponseValidity()) {
                return;
            }

            ScanCodeStorage.savePayTypeInfo(response, mAct);
            // paycode返回正常
            updatePayTypes(response);
        } else if ((actionTag == 53252 ||
                actionTag == 53257)
                && obj instanceof QueryPayResultResponse) {
            LogUtil.i(TAG, "resp beanId:" + actionTag + "  time:"
                    + System.currentTimeMillis());
            QueryPayResultResponse response = (QueryPayResultResponse) obj;
            if (response == null) {
                return;
            }
            if (!response.checkResponseValidity()) {
                return;
            }
            LogUtil.i(TAG, "beanId:" + actionTag + "  time:"
                    + System.currentTimeMillis() + "statue="
                    + response.trans_status);
            if(response.auth_info != null){
                mAuthInfo = response.auth_info;
            }
            // Each response with trans_info is counted, but only a pay_code different from the
            // last one handled gets acted on. Responses without trans_info fall to the status
            // checks for 65312, 65235 and other nonzero codes below.
            if(response.trans_info != null){
                mStatUtil.onEventWithValue(StatServiceEvent.RESPONSE_OF_QUERY_PAYCODE_RESULT,getStatData(actionTag == 53252?"query":"push",response).toString());
                if(!mHandledPayCode.equalsIgnoreCase(response.trans_info.pay_code)){
                    mStatUtil.onEventWithValue(StatServiceEvent.HANDLE_QUERY_PAYCODE_RESULT,getStatData(actionTag == 53252?"query":"push",response).toString());
                    mHandledPayCode = response.trans_info.pay_code;
                    LogUtil.i(TAG, "handle beanId:" + actionTag + "  time:"
                            + System.currentTimeMillis() + "statue="
                            + response.trans_status + "mHandledPayCode"
                            + mHandledPayCode);
                    String msgFromServer = response.trans_err_msg;
                    // Each dialog case shows something only when the server sent a message. With
                    // an empty message, 65238 and 65242 have already stopped polling and it stays
                    // stopped until onResume. The other dialog cases keep polling.
                    switch (response.trans_status) {
                        case 65238:
                            mHandler.removeCallbacks(mQueryResultRunnable);
                            if (!TextUtils.isEmpty(msgFromServer)) {
                                mPromptDialog = new PromptDialog(
                                        mAct);
                                mPromptDialog.setTitle(msgFromServer);
                                mPromptDialog.setMessage(msgFromServer);
                                mPromptDialog.setNegativeBtn(
                                        ResUtils.string(mAct,
                                                "ebpay_know"),
                                        new View.OnClickListener() {
                                            public void onClick(
                                                    View v) {
                                                mPromptDialog.dismiss();
                                                // Dismissing resumes polling after 60 s. The
                                                // positive button starts real-name auth with service
                                                // type 1153 and does not resume polling.
                                                mHandler.postDelayed(mQueryResultRunnable, 60000);
                                            }
                                        });
                                mPromptDialog.setPositiveBtn(
                                        ResUtils.string(mAct,
                                                "wallet_varify_quick"),
                                        new View.OnClickListener() {
                                            public void onClick(
                                                    View v) {
                                                mPromptDialog.dismiss();
                                                startRNAuth(1153);
                                            }
                                        });
                                mHandler.removeCallbacks(mQueryResultRunnable);
                                mPromptDialog.show();
                            }
                            break;
                        case 65239:
                            if (!TextUtils.isEmpty(msgFromServer)) {
                                mPromptDialog = new PromptDialog(mAct);
                                mPromptDialog.setMessage(msgFromServer);
                                mPromptDialog.setNegativeBtn(ResUtils.string(mAct, "ebpay_know"),
                                        new View.OnClickListener() {
                                            public void onClick(View v) {
                                                mPromptDialog.dismiss();
                                                // Here dismissing resumes polling after only 3 s.
                                                // The positive button starts real-name auth with
                                                // service type 1153.
                                                mHandler.postDelayed(mQueryResultRunnable, 3000);
                                            }
                                        });
                                mPromptDialog.setPositiveBtn(ResUtils
                                        .string(mAct,"wallet_query_process"),
                                        new View.OnClickListener() {
                                            public void onClick(View v) {
                                                mPromptDialog.dismiss();
                                                startRNAuth(1153);
                                            }
                                        });
                                mHandler.removeCallbacks(mQueryResultRunnable);
                                mPromptDialog.show();
                            }
                            break;
                        case 65242: {
                            mHandler.removeCallbacks(mQueryResultRunnable);
                            // 需快捷验证
                            if (!TextUtils.isEmpty(msgFromServer)) {
                                mPromptDialog = new PromptDialog(
                                        mAct);
                                mPromptDialog.setTitle(msgFromServer);
                                mPromptDialog.setMessage(msgFromServer);
                                mPromptDialog.setNegativeBtn(
                                        ResUtils.string(mAct,
                                                "ebpay_know"),
                                        new View.OnClickListener() {
                                            public void onClick(
                                                    View v) {

                                                mPromptDialog.dismiss();
                                                mHandler.postDelayed(
                                                        mQueryResultRunnable, 60000);
                                            }
                                        });
                                mPromptDialog.setPositiveBtn(
                                        ResUtils.string(mAct,
                                                "wallet_varify_quick"),
                                        new View.OnClickListener() {
                                            public void onClick(
                                                    View v) {

                                                mPromptDialog.dismiss();
                                                // This status uses service type 1039 for auth.
                                                // Dismissing resumes polling after 60 s.
                                                startRNAuth(1039);
                                            }
                                        });
                                mHandler.removeCallbacks(mQueryResultRunnable);
                                mPromptDialog.show();
                            }
                            break;
                        }
                        case 65240: {
                            if (!TextUtils.isEmpty(msgFromServer)) {
                                mMultiBtnDialog = new PromptMultiBtnDialog(
                                        mAct);
                                mMultiBtnDialog.setMessage(msgFromServer);
                                mMultiBtnDialog.setFirstBtn(
                                        ResUtils.string(mAct,
                                                "wallet_query_limit"),
                                        new View.OnClickListener() {
                                            public void onClick(
                                                    View v) {
                                                // The first button opens a web module page, and the
                                                // second runs the password check and then card
                                                // binding. Neither resumes polling; only the cancel
                                                // button re-posts it after 3 s.
                                                BaiduWallet.getInstance().openH5Module(
                                                        mAct,
                                                        "https://www.baifubao.com/content/mywallet/accountrank/index.html?hideShare=1",
                                                        true);
                                                mMultiBtnDialog.dismiss();
                                            }
                                        });
                                mMultiBtnDialog.setSecondBtn(ResUtils.string(mAct,
                                        "wallet_change_pay_type"),
                                        new View.OnClickListener() {
                                            public void onClick(
                                                    View v) {
                                                checkPwdAndBindCard();
                                                mMultiBtnDialog.dismiss();
                                            }
                                        });
                                mMultiBtnDialog.setThirdBtn(
                                        ResUtils.string(mAct,
                                                "ebpay_cancel"),
                                        new View.OnClickListener() {
                                            public void onClick(
                                                    View v) {
                                                mMultiBtnDialog.dismiss();
                                                mHandler.postDelayed(
                                                        mQueryResultRunnable, 3000);
                                            }
                                        });
                                mHandler.removeCallbacks(mQueryResultRunnable);
                                mMultiBtnDialog.show();
                            }
                            break;
                        }
                        case 65241: {
                            // 完善资料
                            if (!TextUtils.isEmpty(msgFromServer)) {
                                mMultiBtnDialog = new PromptMultiBtnDialog(
                                        mAct);
                                mMultiBtnDialog.setMessage(msgFromServer);
                                mMultiBtnDialog.setFirstBtn(
                                        ResUtils.string(mAct,
                                                "wallet_complete_info"),
                                        new View.OnClickListener() {
                                            public void onClick(
                                                    View v) {
                                                // The layout matches 65240, with a different label
                                                // on the first button.
                                                BaiduWallet.getInstance().openH5Module(
                                                        mAct,
                                                        "https://www.baifubao.com/content/mywallet/accountrank/index.html?hideShare=1",
                                                        true);
                                                mMultiBtnDialog.dismiss();
                                            }
                                        });
                                mMultiBtnDialog.setSecondBtn(ResUtils.string(mAct,
                                        "wallet_change_pay_type"),
                                        new View.OnClickListener() {
                                            public void onClick(
                                                    View v) {
                                                checkPwdAndBindCard();
                                                mMultiBtnDialog.dismiss();
                                            }
                                        });
                                mMultiBtnDialog.setThirdBtn(
                                        ResUtils.string(mAct,
                                                "ebpay_cancel"),
                                        new View.OnClickListener() {
                                            public void onClick(
                                                    View v) {
                                                mHandler.postDelayed(
                                                        mQueryResultRunnable, 3000);
                                                mMultiBtnDialog.dismiss();
                                            }
                                        });
                                mHandler.removeCallbacks(mQueryResultRunnable);
                                mMultiBtnDialog.show();
                            }
                            break;
                        }
                        case 65243: {
                            if (!TextUtils.isEmpty(msgFromServer)) {
                                mMultiBtnDialog = new PromptMultiBtnDialog(
                                        mAct);
                                mMultiBtnDialog.setMessage(msgFromServer);
                                mMultiBtnDialog.setFirstBtn(
                                        ResUtils.string(mAct,
                                                "wallet_query_limit"),
                                        new View.OnClickListener() {
                                            public void onClick(
                                                    View v) {
                                                BaiduWallet.getInstance().openH5Module(
                                                        mAct,
                                                        "https://www.baifubao.com/content/mywallet/accountrank/index.html?hideShare=1",
                                                        true);
                                                mMultiBtnDialog.dismiss();
                                            }
                                        });
                                mMultiBtnDialog.setSecondBtn(ResUtils.string(mAct,
                                        "wallet_change_pay_type"),
                                        new View.OnClickListener() {
                                            public void onClick(
                                                    View v) {
                                                mMultiBtnDialog.dismiss();
                                                // Choosing another pay type opens the bank list and
                                                // resumes polling after 3 s, so a switch of card is
                                                // picked up. Showing before removing the runnable is
                                                // fine because both run on the main thread.
                                                toggleBankList();
                                                mHandler.postDelayed(
                                                        mQueryResultRunnable, 3000);
                                            }
                                        });
                                mMultiBtnDialog.setThirdBtn(
                                        ResUtils.string(mAct,
                                                "ebpay_cancel"),
                                        new View.OnClickListener() {
                                            public void onClick(
                                                    View v) {
                                                mMultiBtnDialog.dismiss();
                                                mHandler.postDelayed(
                                                        mQueryResultRunnable, 3000);
                                            }
                                        });
                                mMultiBtnDialog.show();
                                mHandler.removeCallbacks(mQueryResultRunnable);
                            }
                            break;
                        }
                        default:
                            // 65215 ends the flow: the poll and the push are both stopped and the
                            // result page opens. 65222, 65224 and 65225 go to gotoPay. 65226,
                            // 20220 and 60500 open a dialog once per code, and any other status
                            // shows one toast per code.
                            if (response.trans_status == 65215 && mHandler != null) {
                                // 既停止查询，也要停止轮询
                                mHandler.removeCallbacks(mQueryResultRunnable);
                                cancelRequest();
                                showPayResult(response);
                            } else if (response.trans_status != 65222
                                    && response.trans_status != 65224
                                    && response.trans_status != 65225) {
                                if (response.trans_status == 65226) {
                                    if (mDialogPayCode != mPayCode) {
                                        String dialogText = "";
                                        mDialogPayCode = mPayCode;
                                        if (TextUtils
                                                .isEmpty(response.trans_err_msg)) {
                                            dialogText = ResUtils.getString(
                                                    getActivity(),
                                                    "scan_code_check_sms_no_phone_num");
                                        } else {
                                            dialogText = response.trans_err_msg;
                                        }
                                        mDialogMsg = dialogText;
                                        mPromptDialog = new PromptDialog(
                                                mAct);
                                        mPromptDialog.setMessage(dialogText);
                                        mPromptDialog.setNegativeBtn(
                                                ResUtils.string(mAct,
                                                        "ebpay_not_exit"),
                                                new View.OnClickListener() {
                                                    public void onClick(
                                                            View v) {
                                                        mPromptDialog.dismiss();
                                                        // Staying here redraws the code with a toast and
                                                        // resumes polling after 3 s. Binding a card runs the
                                                        // password check first.
                                                        refreshPayCode(true);
                                                        mHandler.postDelayed(
                                                                mQueryResultRunnable, 3000);
                                                    }
                                                });
                                        mPromptDialog.setPositiveBtn(
                                                ResUtils.string(mAct,
                                                        "scan_code_go_bind_card"),
                                                new View.OnClickListener() {
                                                    public void onClick(
                                                            View v) {
                                                        checkPwdAndBindCard();
                                                        mPromptDialog.dismiss();
                                                    }
                                                });
                                        mHandler.removeCallbacks(mQueryResultRunnable);
                                        mPromptDialog.show();
                                    }
                                } else if (response.trans_status == 20220
                                        || response.trans_status == 60500) {
                                    if (mDialogPayCode != mPayCode) {
                                        mDialogPayCode = mPayCode;
                                        String strTips = "";
                                        if (TextUtils
                                                .isEmpty(response.trans_err_msg)) {
                                            strTips = ResUtils.getString(
                                                    getActivity(),
                                                    "scan_code_change_bank_card");
                                        } else {
                                            strTips = response.trans_err_msg;
                                        }
                                        // mDialogMsg is set before the dialog is shown because
                                        // onPrepareDialog reads it for dialog 3.
                                        mDialogMsg = strTips;
                                        WalletGlobalUtils.safeShowDialog(mAct, 3, "");
                                    }
                                } else {
                                    if (mToastPayCode != mPayCode) {
                                        mToastPayCode = mPayCode;
                                        String toastMsg = "";
                                        if (TextUtils
                                                .isEmpty(response.trans_err_msg)) {
                                            toastMsg = ResUtils
                                                    .getString(getActivity(),
                                                            "fp_get_data_fail");
                                        } else {
                                            toastMsg = response.trans_err_msg;
                                        }
                                        GlobalUtils.toast(mAct, toastMsg);
                                    }
                                }
                            } else {
                                gotoPay(response.trans_info, response.trans_status);
                            }
                            break;
                    }
                }
            } else if (response.trans_status == 65312) {
                ScanCodeStorage.clearOfflineCode(mAct);
                mUseOfflineCode = false;
                mHandler.removeCallbacks(mRefreshCodeRunnable);
                getPayCodeOnline((O2OBankInfo) null);
                mHandler.postDelayed(mRefreshCodeRunnable, mRefreshInterval);
            } else if (response.trans_status == 65235) {
                mUseOfflineCode = false;
                mHandler.removeCallbacks(mRefreshCodeRunnable);
                getPayCodeOnline((O2OBankInfo) null);
                mHandler.postDelayed(mRefreshCodeRunnable, mRefreshInterval);
            } else if (response.trans_status != 0) {
                if (mToastPayCode != mPayCode) {
                    mToastPayCode = mPayCode;
                    String toastMsg = "";
                    if (TextUtils.isEmpty(response.trans_err_msg)) {
                        toastMsg = ResUtils.getString(getActivity(),
                                "fp_get_data_fail");
                    } else {
                        toastMsg = response.trans_err_msg;
                    }
                    GlobalUtils.toast(mAct, toastMsg);
                }
            }
        } else if (actionTag == 6) {
            // The user-info response from getUserInfo: its user and easypay parts are decrypted in
            // place and stored, then card binding starts. The code expects both parts to be
            // non-null.
            DirectPayContentResponse directPayContentResponse = (DirectPayContentResponse) obj;
            directPayContentResponse.user.decrypt();
            directPayContentResponse.pay.easypay.decrypt();
            directPayContentResponse.storeResponse(mAct);
            onUserInfoLoaded();
        }

    }

    /**
     * 清空o2o产生的缓存
     * */
    private void clearO2OCache(Context context) {
        // The preferences file name carries the account's prefix. Clearing it is followed by
        // deleting its xml file under the app's data directory. Any exception is printed and
        // swallowed so the close or exit path still finishes.
        String packageName = context.getPackageName();
        String spName = AccountManager.getInstance(context).getFileNamePrefix()
                + "o2o_service.preferences";
        try {
            SharedPreferencesUtils.clear(context, spName);
            File sharedPrefsDir = new File("/data/data/" + packageName
                    + "/shared_prefs/" + spName + ".xml");
            if (sharedPrefsDir.exists()) {
                sharedPrefsDir.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "1" (any case) makes sure the add-card row is present exactly once. Any other value,
     * including null, removes it if it is there.
     */
    private void updateAddCardFooter(String isOpen) {
        if ("1".equalsIgnoreCase(isOpen)) {
            if (mBankListView.getFooterViewsCount() < 1) {
                mBankListView.addFooterView(mAddBankCardView);
            }
        } else {
            if (mBankListView.getFooterViewsCount() > 0) {
                mBankListView.removeFooterView(mAddBankCardView);
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        // Only dialog 3 is customized. It runs on each show, so the latest mDialogMsg is used. It
        // has one confirm button that opens the bank list and cannot be dismissed by tapping
        // outside.
        switch (id) {
            case 3: {
                PromptDialog dlg = (PromptDialog) dialog;
                dlg.setCanceledOnTouchOutside(false);
                dlg.setMessage(mDialogMsg);
                dlg.setPositiveBtn(ResUtils.string(mAct, "ebpay_confirm"),
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                WalletGlobalUtils.safeDismissDialog(mAct, 3);
                                showBankList();
                            }
                        });
                dlg.hideNegativeButton();
                break;
            }
            default:
                super.onPrepareDialog(id, dialog);
                break;
        }
    }

    private void showPayCode(String payCode) {
        // Empty codes leave the old images in place. Otherwise the old bitmaps are freed first,
        // then a 150 dp QR code with the logo and a 478×110 dp barcode are drawn.
        if (!TextUtils.isEmpty(payCode)) {
            recycleBitmaps(); // 释放内存
            mLogoBitmap = BitmapFactory.decodeResource(mAct.getResources(),
                    ResUtils.drawable(mAct, "wallet_scancode_logo_icon"));
            mQrCodeBitmap = CodeEncoder.getInstance().createQRCode(payCode, DisplayUtils.dip2px(mAct, 150),
                    DisplayUtils.dip2px(mAct, 150), "0", mLogoBitmap);
            mQrCodeImage.setImageBitmap(mQrCodeBitmap);
            mBarCodeBitmap = CodeEncoder.getInstance().createBarCode(getApplicationContext(), payCode,
                    DisplayUtils.dip2px(mAct, 478), DisplayUtils.dip2px(mAct, 110), true);
            mBarCodeImage.setImageBitmap(mBarCodeBitmap);
            // If a code is enlarged, it is redrawn with the new code at the sizes onClick uses.
            // The value comes from mPayCode, which is what refreshPayCode passes in.
            if (mShowCodeImage.getVisibility() == View.VISIBLE) {
                if (mShowCodeType == 1) {
                    Bitmap barCodeBit = CodeEncoder.getInstance().createBarCode(
                            mAct.getActivity(),
                            mPayCode,
                            DisplayUtils.dip2px(mAct, 600),
                            DisplayUtils.dip2px(mAct, 100), true);
                    mShowCodeImage.setImageBitmap(CodeEncoder.getInstance().rotate(barCodeBit,
                            90));
                } else if (mShowCodeType == 0) {
                    Bitmap logo = BitmapFactory.decodeResource(
                            mAct.getResources(),
                            ResUtils.drawable(mAct, "wallet_scancode_logo_icon"));
                    mShowCodeImage.setImageBitmap(CodeEncoder.getInstance().createQRCode(
                            mPayCode,
                            DisplayUtils.dip2px(mAct, 250),
                            DisplayUtils.dip2px(mAct, 250), "2",
                            logo));
                }

            } else {
                mShowCodeType = -1;
            }
        }
    }

    @Override
    public void handleFailure(int actionTag, int errCode, String msg) {
        // Failures also close progress dialog 0 first. Apart from close failures (toast and
        // return) and the early returns below, the code then checks 100035, 100036 and 5003 for
        // every tag.
        WalletGlobalUtils.safeDismissDialog(mAct, 0);
        LogUtil.i(TAG, "handleFailure beanId:" + actionTag + "  time:"
                + System.currentTimeMillis() + "errcode:" + errCode
                + "  errMsg" + msg);
        if (actionTag == 3338) {
            GlobalUtils.toast(mAct.getActivity(), msg);
            return;
        } else if (actionTag == 53252) {
            // 结果查询明细上报
            mStatUtil
                    .onEventEnd(
                            StatServiceEvent.ENVENT_QUERY_PAYCODE_RESULT_RPT,
                            errCode);
            // Failures are reported once per pay code, so the 3 s poll does not toast the same
            // error again and again. -8 skips the base handling, and codes listed in
            // isHandledErrorCode skip the raw toast.
            if (mToastPayCode != mPayCode) {
                mToastPayCode = mPayCode;

                if(errCode != -8){
                    super.handleFailure(actionTag, errCode, msg);
                }
                if(!isHandledErrorCode(errCode)){
                    GlobalUtils.toast(mAct, msg);
                }
            }
        } else if (actionTag == 53250
                || actionTag == 53254) {
            // 65237 and 100015 are ignored without a message for both pay-type tags.
            if (errCode == 65237 || errCode == 100015) {
                return;
            }
            // 100018 removes the stored mobile password, shows the message (or a default), tells
            // the caller scanning was cancelled, and leaves.
            if (errCode == 100018) {
                PasswordController.getPassWordInstance().removeMobilePassWord();
                String strTips = "";
                if (TextUtils.isEmpty(msg)) {
                    strTips = ResUtils.getString(getActivity(),
                            "fp_get_data_fail");
                } else {
                    strTips = msg;
                }
                GlobalUtils.toast(getActivity(), strTips);
                // 回退到SDK调用方
                notifyScanCancel();
                finish();
                return;
            }

            // -8 starts the 60 s retry loop, removing any pending copy first. The loop re-posts
            // itself until a 53250 success in offline mode or onPause removes it.
            if(errCode == -8){
                mHandler.removeCallbacks(mRetryGetCodeRunnable);
                mHandler.postDelayed(mRetryGetCodeRunnable, mCodeRequestInterval);
            }
            else if (errCode == 65233) {
                // 65233 exits the wallet and closes the screen. The mScanCodeClosed guard keeps
                // repeated failures from running this twice.
                if (!mScanCodeClosed) {
                    clearO2OCache(mAct);
                    BaiduWalletServiceController.getInstance().exitWallet(mAct.getActivity());
                    mScanCodeClosed = true;
                    BeanManager.getInstance().removeAllBeans(TAG);
                    notifyScanCancel();
                    finish();
                }

                return;

            }else{
                super.handleFailure(actionTag, errCode, msg);
            }
            if(!isHandledErrorCode(errCode)){
                GlobalUtils.toast(mAct, msg);
            }

        }
        if (errCode == 100035 || errCode == 100036) {
            // 100036 uses mode 2 and 100035 uses mode 1. If the default normalize handling returns
            // true, user info is reloaded, which leads to card binding; otherwise the caller is
            // told scanning was cancelled and the screen closes.
            int normalizeMode = errCode == 100036 ? 2 : 1;
            PassUtil.passNormalized(getActivity(), msg, normalizeMode,
                    new PassUtil.PassNormalize() {
                        @Override
                        public boolean onNormalize(Context context,
                                int mode, Map<String, String> params) {
                            if (super.onNormalize(context, mode, params)) {
                                getUserInfo();
                            } else {
                                notifyScanCancel();
                                finish();
                            }
                            return false;
                        }
                    });
        }
        if (errCode == 5003) {
            // 5003 logs the account out and starts login. On success onResume is called directly
            // to restart the timers and requests; on failure the screen closes with a cancel
            // callback.
            GlobalUtils.toast(getActivity(), ResUtils.getString(getActivity(), "wallet_base_please_login"));
            AccountManager.getInstance(getActivity()).logout();
            WalletLoginHelper.getInstance().login(new ILoginBackListener() {
                @Override
                public void onSuccess(int statusCode, String message) {
                    onResume();
                }

                @Override
                public void onFail(int statusCode, String message) {
                    notifyScanCancel();
                    finish();
                }
            });
        }
    }

    private boolean isHandledErrorCode(int errCode){
        // These codes get no raw server-message toast in the 53252 and pay-type branches. 5003 is
        // handled by the login flow further down in handleFailure.
        return errCode == 5003 || errCode== -2 || errCode== -3 || errCode== -4 || errCode== -8;
    }

    private void showBankInfo(O2OBankInfo bank) {
        // A null bank leaves the previous text. The trailing comma is part of the shown text.
        if (bank != null) {
            mBankInfoText.setText(bank.display_name + ",");
        }
    }

    private View createAddBankCardView() {
        // Reuses the bank row layout so the footer looks like a list item. It is inflated without
        // a parent because ListView attaches it as a footer.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addBankCardView = inflater.inflate(
                ResUtils.layout(mAct, "wallet_base_o2o_bankinfo_item"), null,
                false);
        addBankCardView.setBackgroundResource(ResUtils.drawable(mAct,
                "wallet_scancode_corners_bottom"));
        TextView addBankCard = (TextView) addBankCardView
                .findViewById(ResUtils.id(mAct, "bd_wallet_bank_info"));
        addBankCard.setText(ResUtils.getString(mAct, "scan_code_add_bank_card"));
        addBankCard.setTextColor(ResUtils.getColor(mAct, "wallet_base_mainColor"));
        return addBankCardView;

    }

    private void onUserInfoLoaded() {
        bindCard();
    }

    private void checkPwdAndBindCard() {
        // Only a successful check stores the password and goes on to bindCard. A failed or
        // cancelled check does nothing, and polling stays as the calling dialog left it.
        PasswordController.getPassWordInstance().checkPwd(mAct,
                new PasswordController.IPwdListener() {
                    @Override
                    public void onSucceed(String password) {
                        PasswordController.getPassWordInstance().setMobilePassword(getActivity(),password);

                        bindCard();
                    }

                    @Override
                    public void onFail(int errCode, String errDesc) {

                    }
                });
        mPwdChecked = true;
    }

    private void bindCard() {
        // On success the list is hidden through the Handler, and the password from the cached
        // PwdRequest (if any) is copied into the controller. Failures are ignored.
        BaiduPay.getInstance().doBindCard(mAct, new BaiduPay.IBindCardCallback() {
            @Override
            public void onChangeSucceed(String payNo) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideBankList();
                    }
                });

                PwdRequest request = (PwdRequest) BeanRequestCache
                        .getInstance().getBeanRequestFromCache(
                                "key_pwd_request");
                if(request != null){
                    PasswordController.getPassWordInstance().setMobilePassword(getActivity(),request.mPayPass);
                }
            }

            @Override
            public void onChangeFailed(String errorMsg) {

            }
        });
    }

    /**
     * 发起实名认证
     * @param actionTag 认证的service_type
     */
    private void startRNAuth(int actionTag) {
        // Builds the parameter map with sdk_from "512" and the given service type. The auth result
        // is not used here.
        Map<String, String> rnParams = new HashMap<String, String>();
        rnParams.put("sdk_from", "512");
        rnParams.put("service_type", actionTag +"");

        BaiduWallet.getInstance().doRNAuth(mAct, rnParams, new RNAuthCallBack() {

            @Override
            public void onRNAuthResult(int errCode, String errDesc) {

            }
        });
    }

    private void gotoPay(O2OTransInfo info, int status) {
        Intent intent = new Intent();
        // 65222 and 65225 open password payment, and checkSms is true only for 65225. 65224 opens
        // SMS payment. Each registers for "ev_scancode_exit" first so onModuleEvent closes this
        // screen when the payment flow ends. Other statuses do nothing.
        switch (status) {
            case 65225:
            case 65222:
                // 跳转密码支付页面
                EventBus.getInstance().register(this,"ev_scancode_exit", 0, EventBus.ThreadMode.MainThread);
                intent.setClass(mAct, PwdPayActivity.class);
                intent.putExtra("key_activity_theme", 1);
                intent.putExtra("pwdpayactivity_from_key", "from_scancode");
                intent.putExtra("ORDER_INFO_KEY", info);
                intent.putExtra("checkSms", status == 65225 ? true : false);
                startActivityForResultWithoutAnim(intent, -1);
                break;
            case 65224:
                // 跳转短信支付页面
                EventBus.getInstance().register(this,"ev_scancode_exit", 0, EventBus.ThreadMode.MainThread);
                intent.setClass(this, WalletSmsActivity.class);
                intent.putExtra("SMS_ACTIVITY_FROM",
                        8);
                intent.putExtra("ORDER_INFO_KEY", info);
                startActivityWithoutAnim(intent);
                break;
        }
    }
    /**
     * The balance entry becomes a non-card item with pay_type "1". A null balance gives null, and
     * getBankInfoList then leaves it out.
     */
    private O2OBankInfo toBankInfo(O2OPayStyleInfo.BalanceInfo balance) {
        if (null == balance)
            return null;
        O2OBankInfo item = new O2OBankInfo();
        item.enabled = balance.enabled;
        item.display_name = balance.display_name;
        item.selected = balance.selected;
        item.isBankCard = false;
        item.pay_type = "1";
        return item;
    }

    /**
     * A null pay block gives null, not an empty list. Otherwise the balance comes first, then the
     * non-null cards in order. For example, balance plus cards [A, null, B] gives [balance, A, B].
     */
    private List<O2OBankInfo> getBankInfoList(final O2OPayStyleInfo pay) {
        if (null == pay)
            return null;
        O2OBankInfo[] easypay = pay.easypay;
        List<O2OBankInfo> data = new ArrayList<O2OBankInfo>();

        O2OBankInfo balanceBank = toBankInfo(pay.balance);
        if (null != balanceBank) {
            data.add(balanceBank);
        }

        if (null != easypay && easypay.length > 0) {
            for (O2OBankInfo bankInfo : easypay) {
                if (null != bankInfo) {
                    data.add(bankInfo);
                }
            }
        }
        return data;
    }

    private void showPayResult(QueryPayResultResponse queryPayResultResponse) {
        if(queryPayResultResponse == null){
            return;
        }
        // The exit event is registered so the result flow can close this screen. The PayRequest is
        // cached under its request id, with the goods name and the "pay_from_b_sao_c" source, for
        // the result page to read.
        EventBus.getInstance().register(this,"ev_scancode_exit", 0, EventBus.ThreadMode.MainThread);
        PayRequest request = new PayRequest();
        if(queryPayResultResponse.trans_info != null){
            request.mGoodName = queryPayResultResponse.trans_info.goods_name;
        }
        // 扫码支付为支付结果页面加个支付来源字段
        request.setPayFrom("pay_from_b_sao_c");
        BeanRequestCache.getInstance().addBeanRequestToCache(request.getRequestId(), request);


        PayResultContent content = new PayResultContent();
        // The compliance section is added only when an earlier query response carried auth_info.
        // trans_info and pay_result are each copied only when present.
        if(mAuthInfo != null){
            Compliance  compliance = new Compliance();
            compliance.anti_money_laundering = new Compliance.AntiMoneyLaundering();
            compliance.anti_money_laundering.after_pay_identity = mAuthInfo.need_verify;
            compliance.anti_money_laundering.auth_msg = mAuthInfo.display_desc;
            content.compliance = compliance;
        }
        if(queryPayResultResponse.trans_info != null){
            content.notify = queryPayResultResponse.trans_info.notify;
            content.score_tip = queryPayResultResponse.trans_info.score_tip;
            content.paytype_desc = queryPayResultResponse.trans_info.paytype_desc;
        }
        if(queryPayResultResponse.pay_result != null){
            content.coupon_msg = queryPayResultResponse.pay_result.coupon_msg;
            content.coupon_find_prompt = queryPayResultResponse.pay_result.coupon_find_prompt;
            content.cash_amount = queryPayResultResponse.pay_result.cash_amount;
            content.total_amount = queryPayResultResponse.pay_result.total_amount;
            content.discount_amount = queryPayResultResponse.pay_result.discount_amount;
            content.pay_detail_info = queryPayResultResponse.pay_result.pay_detail_info;
            content.paytype_info = queryPayResultResponse.pay_result.paytype_info;
            content.discount_prefix = queryPayResultResponse.pay_result.discount_prefix;
            content.order_prefix = queryPayResultResponse.pay_result.order_prefix;
            content.redirect_sp_succpage_remain_time = queryPayResultResponse.pay_result.redirect_sp_succpage_remain_time;
        }
        PayController.getInstance().paySucess(mAct, content, false, 1);


    }

    @Override
    public void initActionBar(String title) {
        super.initActionBar(title);
        BdActionBar bar = (BdActionBar) mAct.findViewById(ResUtils.id(mAct, "bdactionbar"));
        bar.setBottomSeperatorvisible(false);
        bar.setTitlebgColor(ResUtils.getColor(mAct,
                "wallet_scancode_actionbar_background_color"));

        bar.setLeftImgZone2NotifyTextColor(ResUtils.getColor(mAct, "wallet_scancode_actionbar_text_color"));
        bar.setRightImgZone2NotifyTextColor(ResUtils.getColor(mAct, "wallet_scancode_actionbar_text_color"));
        bar.setTitleColor(ResUtils.getColor(mAct,
                "wallet_scancode_actionbar_text_color"));

        // 设置返回按钮背景颜色
        bar.setbackBg(ResUtils.getDrawable(mAct,
                "wallet_scancode_title_back_selector"));

        // 左侧按钮使用箭头图标
        bar.setLeftZoneImageSrc(ResUtils.getDrawable(mAct,
                "wallet_scancode_action_bar_back"));

        bar.setRightImgZone2NotifyText(
                ResUtils.getString(mAct, "scan_code_user_more"));
        bar.setLeftImgZone2NotifyText(
                ResUtils.getString(mAct, "scan_code_back"), 16);
        bar.setRightImgZone2NotifyTextBg(ResUtils.drawable(mAct,
                "wallet_scancode_titlebar_right_up_bg"));
        // The right button view anchors the popup menu. Menu taps are matched, ignoring case,
        // against the help and close strings loaded below.
        mMoreView = bar.getRightImgZone2NotifyView();

        final String helpText = ResUtils.getString(mAct.getActivity(),
                "scan_code_user_help");
        final String closeText = ResUtils.getString(mAct.getActivity(),
                "scan_code_user_close_scancode");
        final String[] menuItems = new String[] { helpText, closeText };
        mMenu = new ScanCodeMenuPopup(mMoreView, menuItems);
        mMenu.setOnMenuItemClickListener(new O2OMenuView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(String text) {
                mMenu.dismiss();
                if (text.equalsIgnoreCase(helpText)) {
                    openHelpPage();
                } else if (text.equalsIgnoreCase(closeText)) {
                    // Closing again within 60 s of the last successful close only shows a toast.
                    // Otherwise closeScanCode asks for the password before sending the request.
                    if (isClosedRecently()) {
                        String strTips = ResUtils.getString(
                                mAct.getActivity(),
                                "scan_code_close_too_much");
                        GlobalUtils.toast(mAct.getActivity(), strTips);
                    } else {
                        closeScanCode();
                    }

                }
            }
        });

        bar.setRightImgZone2NotifyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenu.show();
            }
        });
        bar.setLeftZoneOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The left title button hides the keyboard, tells the caller scanning was
                // cancelled, and finishes, like the back key.
                GlobalUtils.hideKeyboard(mAct.getActivity());
                notifyScanCancel();
                getActivity().finish();
            }
        });

    }

    private void saveCloseTime() {
        // The time is stored in milliseconds as a string. isClosedRecently parses it back.
        long curTime = System.currentTimeMillis();
        SharedPreferencesUtils.setParam(mAct.getActivity(),
                "com.baidu.wallet.preferences_name", "closeScanCodeTime", curTime + "");
    }

    private boolean isClosedRecently() {
        String closeTime = SharedPreferencesUtils
                .getParam(mAct.getActivity(),
                        "com.baidu.wallet.preferences_name",
                        "closeScanCodeTime", "").toString();
        // Returns true when fewer than 60 whole seconds have passed. For example, saved 1000000 ms
        // and now 1059999 gives 59, so true; at 1060000 it gives 60, so false. A stored time in
        // the future gives a negative value and also returns true. An empty or unparsable value
        // returns false.
        if (!TextUtils.isEmpty(closeTime)) {
            try {
                long timeMilis = Long.parseLong(closeTime);
                if ((System.currentTimeMillis() - timeMilis) / 1000 < 60) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    private void closeScanCode() {
        // The close request (tag 3338) is sent only after the password check succeeds. Its success
        // and failure are handled in handleResponse and handleFailure.
        PasswordController.getPassWordInstance().checkPwd(mAct.getActivity(),
                "from_close_showcode",
                new PasswordController.IPwdListener() {
                    @Override
                    public void onSucceed(String password) {
                        WalletGlobalUtils.safeShowDialog(mAct, 0, "");
                        if (mCloseScanCodeBean == null)
                            mCloseScanCodeBean = (CloseScanCodeBean) ScanCodeBeanFactory
                                    .getInstance()
                                    .getBean(mAct.getActivity(),
                                            3338,
                                            TAG);
                        mCloseScanCodeBean.setResponseCallback(ShowCodeActivity.this);
                        mCloseScanCodeBean.execBean();
                    }

                    @Override
                    public void onFail(int errCode, String errDesc) {

                    }
                });
        mPwdChecked = true;
    }

    private void openHelpPage() {
        // The event is logged first, then the help URL from ScanCodeConfig opens in the in-app web
        // view with the help title key.
        mStatUtil.onEvent(StatServiceEvent.CLICK_SCAN_CODE_USER_HELP);
        Intent intent = new Intent(mAct, WebViewActivity.class);
        intent.putExtra("webview_title", "scan_code_user_help");
        String helpUrl = ScanCodeConfig.getHelpUrl(mAct);
        intent.putExtra("jump_url", helpUrl);
        ShowCodeActivity.this.startActivity(intent);
    }

    private void getUserInfo() {
        // Shows progress dialog 0 and creates the user-info bean (tag 6) once. Its response is
        // decrypted and stored in handleResponse, which then starts card binding.
        WalletGlobalUtils.safeShowDialog(mAct, 0, "");
        if (mUserInfoBean == null)
            mUserInfoBean = (UserInfoBean) PayBeanFactory.getInstance().getBean(mAct,
                    6, TAG);
        mUserInfoBean.setResponseCallback(ShowCodeActivity.this);
        mUserInfoBean.execBean();
    }

    private final Runnable mGetCodeRunnable = new Runnable() {
        @Override
        public void run() {
            // One-shot: it is posted from onResume in offline mode and does not re-post itself,
            // unlike mRetryGetCodeRunnable.
            requestPayTypeInfo();
        }
    };
    
    /**
     * 60秒查询获取条码的接口
     */
    private final Runnable mRetryGetCodeRunnable = new Runnable() {
        @Override
        public void run() {
            // With no network the request is skipped but the loop still reschedules, so retrying
            // continues until it is removed.
            if(NetworkUtils.isNetworkAvailable(getActivity())){
                requestPayTypeInfo();
            }
            mHandler.postDelayed(this, mCodeRequestInterval);
        }
    };

    @Override
    public void onBackPressed() {
        // The caller is told scanning was cancelled before finishing. The callback is cleared
        // afterwards, so later cancel paths do not notify twice.
        notifyScanCancel();
        finish();
        super.onBackPressed();
    }

    /**
     * 收到退出事件时关闭自己
     * @param e
     */
    public void onModuleEvent(EventBus.Event e){
        // 退出当前支付流程的所有缓存
        BeanRequestCache.getInstance().clearPaySdkRequestCache();
        // Runs for the "ev_scancode_exit" event registered in gotoPay and showPayResult. It closes
        // the pay screens, passes the event object (cast to String) to the scan callback as
        // success once, and finishes without animation.
        BaseActivity.exitEbpay();
        ScanCodeCallBack scanCallBack = BaiduPay.getInstance().getScanCallback();
        if (scanCallBack != null) {
            scanCallBack.onSuccess((String) e.mEventObj);
            BaiduPay.getInstance().setScanCallback(null);
        }
        finishWithoutAnim();
    }

    private void notifyScanCancel() {
        // Notifies the callback at most once, because it is cleared right after onCancel.
        ScanCodeCallBack scanCallBack = BaiduPay.getInstance().getScanCallback();
        if (scanCallBack != null) {
            scanCallBack.onCancel();
            BaiduPay.getInstance().setScanCallback(null);
        }
    }
}
