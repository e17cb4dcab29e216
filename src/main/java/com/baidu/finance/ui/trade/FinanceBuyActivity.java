/*
 * Runs the purchase screen for one finance item. It reads the item id, name, type and provider id
 * from the launching intent, signs the user in, checks that the account may buy the item, and
 * loads the paying bank card. It then checks the amount and password, submits the purchase and
 * queries its state. Requests go out through the request manager and the account object. The
 * callback classes feed results back through the static accessors and call-through methods, so
 * fields such as bankInfo, maxAmount, hasWarning and submitting are shared with them. Items of
 * type 2 add a bond-card query, a protocol checkbox and a new-card option, and a flag-gated device
 * scan can raise a threat dialog.
 */
package com.baidu.finance.ui.trade;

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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.baidu.finance.R;
import com.baidu.finance.cms.CmsManager;
import com.baidu.finance.cms.CmsThreatScanConfig;
import com.baidu.finance.cms.CmsTradeForBankTypeTips;
import com.baidu.finance.cms.CmsTradeTips;
import com.baidu.finance.model.AccountInfo;
import com.baidu.finance.model.BankInfo;
import com.baidu.finance.model.BondCardById;
import com.baidu.finance.model.CertificationStatusInLicai;
import com.baidu.finance.model.PayParams;
import com.baidu.finance.model.PurchaseCommit;
import com.baidu.finance.model.TransStateQuery;
import com.baidu.finance.safepay.ScanThreatListActivity;
import com.baidu.security.cloud.model.ThreatInfo;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;
import com.baidu.finance.widget.FinanceDialogWithTitleTwoBtn;
import com.baidu.finance.ui.mine.NoScrollListView;
import com.baidu.mobstat.StatService;
import com.sylara.finance.lock.LockActivity;
import com.baidu.seclab.sps.sdk.SafePay;
import com.baidu.seclab.sps.sdk.SafePayFactory;
import com.baidu.seclab.sps.sdk.ScanNotifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import unnamed.ItemDetailRunnable;
import unnamed.AccountTipButtonListener;
import unnamed.BackClickListener;
import unnamed.BuyDescClickListener;
import unnamed.BuyClickListener;
import unnamed.ProtocolCheckClickListener;
import unnamed.ProtocolTextClickListener;
import unnamed.BankCardItemClickListener;
import unnamed.NewBankCardClickListener;
import unnamed.BuyHandler;
import unnamed.BankInfoListener;
import unnamed.ScanNotifierImpl;
import unnamed.ThreatDetailClickListener;
import unnamed.TradeTipsListener;
import unnamed.BankInfoErrorListener;
import unnamed.PurchaseCommitListener;
import unnamed.PurchaseCommitErrorListener;
import unnamed.TransStateListener;
import unnamed.TransStateErrorListener;
import unnamed.CountdownTimerTask;
import unnamed.AmountFocusChangeListener;
import unnamed.BankListListener;
import unnamed.BankListErrorListener;
import unnamed.BondDialogPositiveListener;
import unnamed.BankTypeTipsListener;
import unnamed.BondDialogNegativeListener;
import unnamed.ThreatIgnoreListener;
import unnamed.ThreatScanConfigListener;
import unnamed.CmsErrorListener;
import unnamed.LoginCallback;
import unnamed.OpenFlagCallback;
import unnamed.BondCardListener;
import unnamed.BondCardErrorListener;
import unnamed.AccountQueryCallback;
import unnamed.MoneyUtils;
import unnamed.Logger;
import unnamed.FeatureFlags;
import com.baidu.finance.utils.StringUtils;
import unnamed.FinanceRequestManager;
import unnamed.ChannelConfig;
import unnamed.StatEventIds;
import unnamed.SafeScanCallback;

/**
 * Implements TextWatcher for the amount and password fields, and the Host interfaces of the
 * callback classes, which reach back through the on... methods at the end of the class.
 */
public class FinanceBuyActivity extends BaseActivity implements TextWatcher, BuyClickListener.Host,
        BankCardItemClickListener.Host, BankInfoErrorListener.Host, ThreatScanConfigListener.Host, LoginCallback.Host,
        ScanNotifierImpl.Host, ThreatDetailClickListener.Host {
	
	/**
	 * Taken from the "item_id" extra; used for the item detail, bond card and bank info queries,
	 * the purchase parameters and the case-insensitive match against the account's open flags.
	 */
	private String itemId;
	
    private Bundle args;
    
	private String itemName;
	/**
	 * The value 2 selects the bond path: bond card query, protocol checkbox, warn tips and the
	 * new-card option in the card picker; any other value takes the open-flag path.
	 */
	private long itemType;
	/**
	 * When this equals "2", an account with no opened item, or without this one, is sent to
	 * queryAccount instead of the account tip.
	 */
	private String spId;
	private String statusText;
    
	private Context context;
	private View bankLayout;
	private EditText amountEdit;
	private EditText passwordEdit;
	private Button buyButton;
	private View warningLayout;
	private TextView warningView;
	
	/**
	 * One slot for the busy dialog; each request step dismisses a showing dialog before storing
	 * and showing its own, so only one is on screen.
	 */
	private Dialog progressDialog;
	private ViewGroup protocolLayout;
	private ImageView protocolCheckbox;
	private TextView protocolText;
	private ViewGroup warnTipsLayout;

	/**
	 * The paying card; while null updateBuyButton keeps the button disabled and checkAmount skips
	 * its limit checks. Set only in handleBankInfo.
	 */
	private BankInfo bankInfo;
	private PurchaseCommit purchaseCommit;
	private TransStateQuery transStateQuery;
    private ListAdapter bankAdapter;
    
	private List<AccountInfo.OpenFlagItem> openFlagList;

	private FinanceDialog.Builder messageDialog;
	
	/**
	 * Per-bank buy tips written by the tips callback; handleBankInfo matches its entries to the
	 * card by bank_code.
	 */
	private CmsTradeForBankTypeTips tradeTips;
	/**
	 * Built on the first call to showBondDialog and reused afterwards.
	 */
	private FinanceDialogWithTitleTwoBtn.Builder bondTipDialog;
	private FinanceDialogWithTitleTwoBtn.Builder threatDialog;
	private SafePay safePay;
	
    private BondCardById bondCard;
    private List<BondCardById.BankListItem> bankListItems;
    private BondCardById.BankListItem selectedBankItem;
    private List<BankInfo> bankInfos;

	private static final String TAG = FinanceBuyActivity.class.getName();
	
	/**
	 * Lowest allowed amount in yuan; starts at 1 and is replaced from the card's min_amount, which
	 * is divided by 100.
	 */
	private Long minAmount = 1L;
	/**
	 * Upper bound in yuan used whenever a card or tip gives no lower one.
	 */
	private static Long DEFAULT_MAX_AMOUNT = 90000000L;
	/**
	 * Current upper bound in yuan; handleBankInfo resets it for each card, and tips and the card's
	 * max_amount can only lower it.
	 */
	private Long maxAmount = DEFAULT_MAX_AMOUNT;
	/**
	 * Read by callbacks through getTimeoutSeconds; nothing in this class changes it.
	 */
	private int timeoutSeconds = 60;
	private String warningMessage;
	private int retryLimit = 5;

	/**
	 * True when a buy tip matched the current card; while the amount is within limits the tip text
	 * then stays visible.
	 */
	private boolean hasWarning;
	
	/**
	 * Set before a purchase goes out so the button stays disabled; the callbacks clear it through
	 * setSubmitting.
	 */
	private boolean submitting = false;
	/**
	 * False for type 2 items until the protocol checkbox sets it through setProtocolAccepted; true
	 * from the start for other items.
	 */
	private boolean protocolAccepted = false;
	private boolean hasMaxTip = false;
	private boolean scanAlert = false;
	
	/**
	 * Set to null in onDestroy, so every post or message first checks it for null.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new BuyHandler(this);
	
	/**
	 * cancelTimer sets this to null, and scheduleCountdown then makes a new one.
	 */
	Timer timer = new Timer();

	// 以下静态方法供回调类读写本页面的状态
	public static void callInitScan(FinanceBuyActivity activity) {
		activity.initScan();
	}

	public static PurchaseCommit getPurchaseCommit(FinanceBuyActivity activity) {
		return activity.purchaseCommit;
	}

	public static int getTimeoutSeconds(FinanceBuyActivity activity) {
		return activity.timeoutSeconds;
	}

	public static void callCancelTimer(FinanceBuyActivity activity) {
		activity.cancelTimer();
	}

	public static String getStatusText(FinanceBuyActivity activity) {
		return activity.statusText;
	}

	public static TransStateQuery getTransStateQuery(FinanceBuyActivity activity) {
		return activity.transStateQuery;
	}

	public static EditText getAmountEdit(FinanceBuyActivity activity) {
		return activity.amountEdit;
	}

	public static boolean isScanAlert(FinanceBuyActivity activity) {
		return activity.scanAlert;
	}

	public static BankInfo getBankInfo(FinanceBuyActivity activity) {
		return activity.bankInfo;
	}

	public static CmsTradeForBankTypeTips getTradeTips(FinanceBuyActivity activity) {
		return activity.tradeTips;
	}

	public static String getWarningMessage(FinanceBuyActivity activity) {
		return activity.warningMessage;
	}

	public static Long getMaxAmount(FinanceBuyActivity activity) {
		return activity.maxAmount;
	}

	public static int getRetryLimit(FinanceBuyActivity activity) {
		return activity.retryLimit;
	}

	public static FinanceDialogWithTitleTwoBtn.Builder getBondTipDialog(FinanceBuyActivity activity) {
		return activity.bondTipDialog;
	}

	public static SafePay getSafePay(FinanceBuyActivity activity) {
		return activity.safePay;
	}

	public static FinanceDialogWithTitleTwoBtn.Builder getThreatDialog(FinanceBuyActivity activity) {
		return activity.threatDialog;
	}

	public static long getItemType(FinanceBuyActivity activity) {
		return activity.itemType;
	}

	/**
	 * Each setter returns the value it stored, so a callback can assign and use the value in one
	 * expression.
	 */
	public static Dialog setProgressDialog(FinanceBuyActivity activity, Dialog dialog) {
		activity.progressDialog = dialog;
		return dialog;
	}

	public static ListAdapter setBankAdapter(FinanceBuyActivity activity, ListAdapter adapter) {
		activity.bankAdapter = adapter;
		return adapter;
	}

	public static CmsTradeForBankTypeTips setTradeTips(FinanceBuyActivity activity, CmsTradeForBankTypeTips tips) {
		activity.tradeTips = tips;
		return tips;
	}

	public static BondCardById.BankListItem setSelectedBankItem(FinanceBuyActivity activity, BondCardById.BankListItem item) {
		activity.selectedBankItem = item;
		return item;
	}

	public static BondCardById setBondCard(FinanceBuyActivity activity, BondCardById card) {
		activity.bondCard = card;
		return card;
	}

	public static PurchaseCommit setPurchaseCommit(FinanceBuyActivity activity, PurchaseCommit commit) {
		activity.purchaseCommit = commit;
		return commit;
	}

	public static TransStateQuery setTransStateQuery(FinanceBuyActivity activity, TransStateQuery query) {
		activity.transStateQuery = query;
		return query;
	}

	public static Long setMaxAmount(FinanceBuyActivity activity, Long amount) {
		activity.maxAmount = amount;
		return amount;
	}

	public static String setWarningMessage(FinanceBuyActivity activity, String message) {
		activity.warningMessage = message;
		return message;
	}

	public static List setBankListItems(FinanceBuyActivity activity, List items) {
		activity.bankListItems = items;
		return items;
	}

	public static void callShowBondDialog(FinanceBuyActivity activity, int statusCode) {
		activity.showBondDialog(statusCode);
	}

	public static void callQueryTransState(FinanceBuyActivity activity, int transactionId, String paySeq) {
		activity.queryTransState(transactionId, paySeq);
	}

	public static void callShowThreatDialog(FinanceBuyActivity activity, Context context, ArrayList list) {
		activity.showThreatDialog(context, list);
	}

	public static void callCheckAmount(FinanceBuyActivity activity, EditText editText) {
		activity.checkAmount(editText);
	}

	public static void callHandleAccountInfo(FinanceBuyActivity activity, AccountInfo info) {
		activity.handleAccountInfo(info);
	}

	public static void callHandleBankInfo(FinanceBuyActivity activity, BankInfo info) {
		activity.handleBankInfo(info);
	}

	public static void callHandleCertStatus(FinanceBuyActivity activity, CertificationStatusInLicai status) {
		activity.handleCertStatus(status);
	}

	public static void callShowAccountTip(FinanceBuyActivity activity, Boolean hasAccount, String itemName) {
		activity.showAccountTip(hasAccount, itemName);
	}

	public static boolean setHasWarning(FinanceBuyActivity activity, boolean value) {
		activity.hasWarning = value;
		return value;
	}

	public static Response.Listener callCreateBankTipsListener(FinanceBuyActivity activity) {
		return activity.createBankTipsListener();
	}

	public static String getTag() {
		return TAG;
	}

	public static String setStatusText(FinanceBuyActivity activity, String text) {
		activity.statusText = text;
		return text;
	}

	public static List setBankInfos(FinanceBuyActivity activity, List infos) {
		activity.bankInfos = infos;
		return infos;
	}

	public static void callScheduleCountdown(FinanceBuyActivity activity, int delay) {
		activity.scheduleCountdown(delay);
	}

	public static void callProceedAfterLogin(FinanceBuyActivity activity, boolean needLogin) {
		activity.proceedAfterLogin(needLogin);
	}

	public static Response.ErrorListener callCreateErrorListener(FinanceBuyActivity activity) {
		return activity.createErrorListener();
	}

	/**
	 * Lets callbacks restore the default cap in the same way handleBankInfo does.
	 */
	public static Long getDefaultMaxAmount() {
		return DEFAULT_MAX_AMOUNT;
	}

	public static boolean setProtocolAccepted(FinanceBuyActivity activity, boolean value) {
		activity.protocolAccepted = value;
		return value;
	}

	public static Response.Listener callCreateTradeTipsListener(FinanceBuyActivity activity) {
		return activity.createTradeTipsListener();
	}

	public static boolean setScanAlert(FinanceBuyActivity activity, boolean value) {
		activity.scanAlert = value;
		return value;
	}

	public static View getWarningLayout(FinanceBuyActivity activity) {
		return activity.warningLayout;
	}

	public static boolean setHasMaxTip(FinanceBuyActivity activity, boolean value) {
		activity.hasMaxTip = value;
		return value;
	}

	public static TextView getWarningView(FinanceBuyActivity activity) {
		return activity.warningView;
	}

	public static boolean setSubmitting(FinanceBuyActivity activity, boolean value) {
		activity.submitting = value;
		return value;
	}

	public static Handler getHandler(FinanceBuyActivity activity) {
		return activity.handler;
	}

	public static Dialog getProgressDialog(FinanceBuyActivity activity) {
		return activity.progressDialog;
	}

	public static void callQueryAccount(FinanceBuyActivity activity) {
		activity.queryAccount();
	}

	public static void callQueryBankInfo(FinanceBuyActivity activity) {
		activity.queryBankInfo();
	}

	public static String getItemName(FinanceBuyActivity activity) {
		return activity.itemName;
	}

	public static String getItemId(FinanceBuyActivity activity) {
		return activity.itemId;
	}

	public static void callSubmitPurchase(FinanceBuyActivity activity) {
		activity.submitPurchase();
	}

	public static Bundle getArgs(FinanceBuyActivity activity) {
		return activity.args;
	}

	public static boolean isProtocolAccepted(FinanceBuyActivity activity) {
		return activity.protocolAccepted;
	}

	public static ImageView getProtocolCheckbox(FinanceBuyActivity activity) {
		return activity.protocolCheckbox;
	}

	public static void callUpdateBuyButton(FinanceBuyActivity activity) {
		activity.updateBuyButton();
	}

	public static ListAdapter getBankAdapter(FinanceBuyActivity activity) {
		return activity.bankAdapter;
	}

	public static BondCardById getBondCard(FinanceBuyActivity activity) {
		return activity.bondCard;
	}

	public static String getSpId(FinanceBuyActivity activity) {
		return activity.spId;
	}

	public static FinanceDialog.Builder getMessageDialog(FinanceBuyActivity activity) {
		return activity.messageDialog;
	}

	public static List getBankListItems(FinanceBuyActivity activity) {
		return activity.bankListItems;
	}

	public static Context getContext(FinanceBuyActivity activity) {
		return activity.context;
	}

	public static List getBankInfos(FinanceBuyActivity activity) {
		return activity.bankInfos;
	}

	public static View getBankLayout(FinanceBuyActivity activity) {
		return activity.bankLayout;
	}

	public static void callShowBankSelectDialog(FinanceBuyActivity activity) {
		activity.showBankSelectDialog();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        
        // With no extras the item fields keep their defaults: itemType 0 selects the non-bond
        // path.
        args = getIntent().getExtras();
        if(args != null){
            itemId = args.getString("item_id");
            itemName = args.getString("item_name");
            itemType = args.getLong("item_type");
            spId = args.getString("SP_ID");  
            Logger.debug("trade","type is "+itemType, null);
        }
        
        // Shared, non-cancelable dialog that showAccountTip refills with a message and button
        // listener each time.
        messageDialog = new FinanceDialog.Builder(this);
        messageDialog.setCancelable(false);
        
        // When the user is already signed in, this starts the open-flag or bond-card request at
        // once, before the layout is set; the results arrive later through callbacks.
        this.checkLogin();
        
        if (itemId != null) {
            // Posting defers the detail runnable until the main looper runs again, after onCreate
            // has set up the views.
            this.loadItemDetail(itemId); 
        }
 
        setContentView(R.layout.finance_trade_buy_layout);
        initViews();
        if (!ChannelConfig.skipBankList) {
            loadBankList();
        }
        // The statistics label falls back to "eventLable" when no item name came in.
        StatService.onEvent(this, StatEventIds.FINANCE_BUY, TextUtils.isEmpty(itemName) ? "eventLable" : itemName, 1);
        
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
    
    @Override
    protected void onDestroy() {
    	// Cancelling stops a pending countdown task after the page is gone; the null handler stops
    	// loadItemDetail and onScanResults from posting to it.
    	cancelTimer();
    	
    	handler = null;
		super.onDestroy();
	}

	private void loadItemDetail(String itemId) {
    	ItemDetailRunnable detailRunnable = new ItemDetailRunnable(this, itemId);
    	if (handler != null) 
    		handler.post(detailRunnable);
	}
    
    private Response.Listener<CmsTradeTips> createTradeTipsListener() {
    	return new TradeTipsListener(this);
    }
    
    private Response.Listener<CmsTradeForBankTypeTips> createBankTipsListener() {
    	return new BankTypeTipsListener(this);
    }
    
    private Response.ErrorListener createErrorListener() {
    	return new CmsErrorListener(this);
    }

	/**
	 * LoginCallback reports the sign-in result back through onLoginSuccess or onLoginFail.
	 */
	private void checkLogin() {
		
		if (!mAccount.isLogin()) {
			mAccount.login(new LoginCallback(this), this, 2);
			
		} else {
			
			Logger.debug(TAG, "has been login");
			proceedAfterLogin(false);
		}
	}
	
	/**
	 * needLogin is true only after a fresh sign-in; with the lock enabled the lock screen starts,
	 * and checkOpenFlag is not called from here.
	 */
	private void proceedAfterLogin(boolean needLogin) {
        if (needLogin && mAccount.isLockEnabled()) {
            LockActivity.start(this, 1);
        } else {
            checkOpenFlag();
        }
    }
	
	/**
	 * Bond items need a bound card rather than an open flag. For other items, OpenFlagCallback
	 * receives the account info, and handleAccountInfo is where callbacks hand it in through
	 * callHandleAccountInfo.
	 */
	private void checkOpenFlag() {
		
		if (itemType == 2) {
			queryBondCard();
		} else {
			String msg = getResources().getString(R.string.finance_buy_open_flag_checking);
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = BaiduFinanceDialogUtils.getProgressDialog(FinanceBuyActivity.this, msg, null, false);
			progressDialog.show();

			mAccount.queryAccountInfo(new OpenFlagCallback(this));
		}
	}
	
	/**
	 * Routes on the open flags. Null detail shows the cannot-get-info tip. A null or empty list
	 * goes to queryAccount when spId is "2", otherwise to the unregistered tip. An entry whose
	 * item_id matches itemId with open_flag "1" loads the bank info. Otherwise spId "2" or
	 * itemType 2 goes to queryAccount and anything else gets the tip. For example, flags [{other,
	 * "1"}, {itemId, "0"}] leave itemFlag false and show the tip for a provider other than "2".
	 */
	private void handleAccountInfo(AccountInfo detail) {
		
		boolean itemFlag = false;
		boolean holdOrAdvance = false;
		
		if (detail != null) {
			openFlagList = detail.open_flag_list;
			
			if (openFlagList == null || openFlagList.isEmpty()) {
				if ("2".equalsIgnoreCase(spId)) {
					queryAccount();
					return;
				}
				showAccountTip(true, itemName);
				return;
			}
						
			for (AccountInfo.OpenFlagItem item : openFlagList) {
				
				// The loop stops at the first matching entry whose flag is "1"; a matching entry
				// with another flag does not stop it.
				if (item.item_id != null && item.item_id.equalsIgnoreCase(itemId)) {
					if (item.open_flag.equalsIgnoreCase("1")) {
						itemFlag = true;
						break;
					}
				} else {
					if (item.open_flag.equalsIgnoreCase("1")) {
						holdOrAdvance = true;
					}
				}
			}
			
			if (itemFlag) {
				queryBankInfo();
			} else {
				if ("2".equalsIgnoreCase(spId)) {
					queryAccount();
					return;
				} else if (itemType == 2) {
					queryAccount();
					return;
				}
				showAccountTip(true, itemName);
			}
			
		} else {
			showAccountTip(false, null);
			
		}
		

	}
	
	/**
	 * Same busy-dialog pattern as checkOpenFlag; BondCardListener and BondCardErrorListener
	 * receive the answer.
	 */
	private void queryBondCard() {
		String msg = getResources().getString(R.string.finance_buy_open_flag_checking);
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		progressDialog = BaiduFinanceDialogUtils.getProgressDialog(FinanceBuyActivity.this, msg, null, false);
		progressDialog.show();
		FinanceRequestManager.getInstance().queryBondCard(itemId, new BondCardListener(this), new BondCardErrorListener(this));
	}
	
	/**
	 * Repeats the account query with AccountQueryCallback instead of OpenFlagCallback, so its
	 * result takes that callback's path.
	 */
	private void queryAccount() {
		String msg = getResources().getString(R.string.finance_buy_open_flag_checking);
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		progressDialog = BaiduFinanceDialogUtils.getProgressDialog(FinanceBuyActivity.this, msg, null, false);
		progressDialog.show();
		mAccount.queryAccountInfo(new AccountQueryCallback(this));
	}
	
	/**
	 * Only a response with ret 0 acts: sign_status "2" opens the bond dialog with the unbonded
	 * text and "1" opens it with the unauthed text. Any other response does nothing.
	 */
	private void handleCertStatus(CertificationStatusInLicai response) {
		if (response != null && response.ret == 0 && response.sign_status != null && response.sign_status.equalsIgnoreCase("2")) {
			showBondDialog(2);
		} else if (response != null && response.ret == 0 && response.sign_status != null && response.sign_status.equalsIgnoreCase("1")) {
			showBondDialog(1);
		}
			
	}
	
	/**
	 * hasAccount true gives the unregistered message, with the item name placed between its two
	 * parts when known; false gives the cannot-get-info message.
	 */
	private void showAccountTip(Boolean hasAccount, String itemName) {
		
		if (hasAccount) {
			if (itemName == null)
				messageDialog.setMessage(getResources().getString(R.string.unregistered_tip));
			else
				messageDialog.setMessage(getResources().getString(R.string.unregistered_tip_1) + itemName + 
						getResources().getString(R.string.unregistered_tip_2));
		} else {
			messageDialog.setMessage(getResources().getString(R.string.cannot_get_user_account_info));
		}
			

        messageDialog.setButtonListener(new AccountTipButtonListener(this));
        messageDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		
		// Unlisted request codes are ignored. Code 2 closes the page unless the result is OK. Code
		// 10001 reruns checkOpenFlag for OK, cancelled or result 10. Codes 85 and 86 close the
		// page on any result but OK and otherwise reload the card. Code 87 reloads the card for
		// any result. Code 6 closes the page only on OK.
		switch (requestCode) { 
		case 2: 
			if (resultCode != Activity.RESULT_OK)
				finish();
			
			break;
		case 10001:
            if (resultCode == Activity.RESULT_OK) {
            	checkOpenFlag();
            	
            } else if (resultCode == Activity.RESULT_CANCELED) {
            	checkOpenFlag();
                
            } else if (resultCode == 10) {
            	checkOpenFlag();
            }
            break;

		case 85:
			if (resultCode != Activity.RESULT_OK) {
				finish();
				break;
			}
			
			queryBankInfo();
			
			break;
		case 87:
			
			queryBankInfo();
			
			break;

		case 6:
			if (resultCode ==Activity.RESULT_OK) {
				finish();
			   }
			
			break;
		case 86:
			
			if (resultCode != Activity.RESULT_OK) {
				finish();
				break;
			}
			
			queryBankInfo();
			
			break;
	    }
		
	}

	
	/**
	 * The title comes straight from args, so this relies on the extras read in onCreate.
	 */
	private void initViews() {
		
		TextView textView;
		
		((TextView) findViewById(R.id.baidu_finance_title)).setText(args.getString("item_name"));
		
		ImageView imageView = (ImageView) findViewById(R.id.finance_title_left_btn);
		imageView.setImageResource(R.drawable.back);
		imageView.setVisibility(View.VISIBLE);
		imageView.setOnClickListener(new BackClickListener(this));
		
		imageView = (ImageView) findViewById(R.id.finance_title_right_btn);
		imageView.setImageResource(R.drawable.buy_desc_img);
		imageView.setVisibility(View.VISIBLE);
		imageView.setOnClickListener(new BuyDescClickListener(this));
		
		amountEdit = (EditText) findViewById(R.id.finance_buy_amount);
		// The amount and password fields share this activity as watcher; afterTextChanged tells
		// them apart by their Editable.
		amountEdit.addTextChangedListener(this);
		
		passwordEdit = (EditText) findViewById(R.id.bfb_password);
		passwordEdit.addTextChangedListener(this);
		
		// focusListener is a field set when the activity is constructed, so it is already non-null
		// here although it is declared further down.
		amountEdit.setOnFocusChangeListener(focusListener);
		amountEdit.setHint(getResources().getString(R.string.finance_trade_amount_one_yuan));

		buyButton = (Button) findViewById(R.id.buy_btn);
		buyButton.setText(R.string.finance_buy_confirm);
		// Disabled until updateBuyButton finds every condition met.
		buyButton.setEnabled(false);
		buyButton.setOnClickListener(new BuyClickListener(this));
		
		bankLayout = findViewById(R.id.which_bank_card_layout);
		textView = (TextView) bankLayout.findViewById(R.id.general_usage_tip);
		
		textView.setVisibility(View.VISIBLE);
		textView.setText(R.string.paying_bank_tip);
		
		warningLayout = findViewById(R.id.amount_warning_layout);
		warningView = (TextView) findViewById(R.id.amount_warning);
		
		// Runs last because initProtocolViews may call updateBuyButton, which reads amountEdit,
		// passwordEdit and buyButton.
		initProtocolViews();
		
	}

	/**
	 * For type 2 the protocol row and warn tips show and buying waits for the checkbox. Otherwise
	 * both are hidden and the protocol counts as accepted, though the button stays off until a
	 * card and valid input exist.
	 */
	private void initProtocolViews() {
		if (itemType == 2) {
			protocolAccepted = false;
			protocolLayout = (ViewGroup) findViewById(R.id.purchase_guangda_protocol);
			protocolLayout.setVisibility(View.VISIBLE);
			protocolCheckbox = (ImageView) findViewById (R.id.purchase_guangda_protocol_checkbox);
			protocolText = (TextView) findViewById(R.id.purchase_guangda_protocols);
			protocolLayout.setOnClickListener(new ProtocolCheckClickListener(this));
			protocolText.setOnClickListener(new ProtocolTextClickListener(this));
			
			warnTipsLayout = (ViewGroup) findViewById(R.id.warn_tips_for_guangda);
			warnTipsLayout.setVisibility(View.VISIBLE);
		} else {
			protocolAccepted = true;
			updateBuyButton();
			
			protocolLayout = (ViewGroup) findViewById(R.id.purchase_guangda_protocol);
			protocolLayout.setVisibility(View.GONE);
			
			warnTipsLayout = (ViewGroup) findViewById(R.id.warn_tips_for_guangda);
			warnTipsLayout.setVisibility(View.GONE);
		}		
	}

	/**
	 * The adapter is supplied by the callbacks. A tapped row's position indexes bankInfos in
	 * onBankCardItemClick, so the adapter must list cards in the same order.
	 */
	private void showBankSelectDialog() {
        
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        View view = LayoutInflater.from(this).inflate(R.layout.finance_select_bank_card, null);

        NoScrollListView bankNameListView = (NoScrollListView) view.findViewById(R.id.finance_select_bank_card);
        
        bankNameListView.setAdapter(bankAdapter);
        bankNameListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        bankNameListView.setOnItemClickListener(new BankCardItemClickListener(this, dialog));
        
        TextView useNewCardTextView = (TextView) view.findViewById(R.id.use_new_bank_card);
        if (itemType == 2) {
        	useNewCardTextView.setVisibility(View.VISIBLE);
        	useNewCardTextView.setOnClickListener(new NewBankCardClickListener(this, dialog));
        } else
        	useNewCardTextView.setVisibility(View.GONE);
        
        dialog.setContentView(view);
        dialog.show();
    }
	
	View.OnFocusChangeListener focusListener = new AmountFocusChangeListener(this);
	
	/**
	 * checkAmount calls updateBuyButton only for non-empty text, so the call at the end also
	 * covers a cleared field. A space removed by trimSpaces re-enters this method through setText;
	 * that pass finds no space and ends.
	 */
	@Override
	public void afterTextChanged(Editable s) {

		if (s == amountEdit.getEditableText()) {
			checkAmount(amountEdit);
			
		} else if (s == passwordEdit.getEditableText()) {
			trimSpaces(passwordEdit, s);
		}
		
		updateBuyButton();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	/**
	 * Strips every space and moves the caret back one place. For example, typing a space after
	 * "abc" gives "abc " with the caret at 4; the text becomes "abc" and the caret goes to min(3,
	 * 3) = 3. A caret at 0 or 1 is not moved.
	 */
	private void trimSpaces(EditText editText, Editable s) {
		String str = s != null ? s.toString() : "";
		
	    if (str.contains(" ")) {
	        int pos = editText.getSelectionStart();
	        editText.setText(str.replace(" ", ""));
	        if (pos > 1) {
	            editText.setSelection(Math.min(pos - 1, editText.length()));
	        }
	    }
	}

	/**
	 * Enables the button only when the amount lies within [minAmount, maxAmount] yuan, the
	 * password has 6 to 20 characters, a card is loaded, nothing is being submitted and the
	 * protocol is accepted. For example, amount "50" with limits 1 and 5000, an 8-character
	 * password and a card enables it. When disabled, the warning area keeps whatever checkAmount
	 * put there.
	 */
	private void updateBuyButton() {
		
		String d = amountEdit.getEditableText().toString();
		String p = passwordEdit.getEditableText().toString();
		
		
		
		if (TextUtils.isEmpty(d) || Long.valueOf(d) < minAmount || Long.valueOf(d) > maxAmount 
				|| p == null || p.length() < 6 || p.length() > 20
				|| bankInfo == null
				|| submitting || !protocolAccepted) {
			buyButton.setEnabled(false);
			return;
		}
		
		if (!hasWarning) {
			warningLayout.setVisibility(View.GONE);
		} else {
			warningView.setText(warningMessage);
			warningLayout.setVisibility(View.VISIBLE);
		}
		
		buyButton.setEnabled(true);
	}

	/**
	 * BankInfoListener receives the card; a failure reaches onBankInfoError through
	 * BankInfoErrorListener.
	 */
	private void queryBankInfo() {

		String msg = getResources().getString(R.string.finance_buy_query_bank_info);
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		progressDialog = BaiduFinanceDialogUtils.getProgressDialog(FinanceBuyActivity.this, msg, null, false);
		progressDialog.show();

		FinanceRequestManager.getInstance().queryBankInfo(itemId, new BankInfoListener(this), new BankInfoErrorListener(this));
		
	}
	
	private void submitPurchase() {
		// The flag is set and the button refreshed before the request, so a second tap finds
		// submitting true and is ignored.
		submitting = true;
		updateBuyButton();

		PayParams params = new PayParams();
		params.item_id = itemId;
		params.account_no = bankInfo.account_no;
		// The amount is typed in yuan and sent in units of one hundredth: "25" becomes "2500".
		params.amount = String.valueOf(Long.parseLong(amountEdit.getText().toString()) * 100);
		params.bank_code = bankInfo.bank_code;
		params.pay_pwd = passwordEdit.getText().toString();

		String msg = getResources().getString(R.string.finance_buy_submitting);
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		progressDialog = BaiduFinanceDialogUtils.getProgressDialog(FinanceBuyActivity.this, msg, null, false);
		progressDialog.show();

		FinanceRequestManager.getInstance().purchase(params, new PurchaseCommitListener(this), new PurchaseCommitErrorListener(this));
	}

	/**
	 * Sends only the status request; TransStateListener and TransStateErrorListener handle the
	 * answer.
	 */
	private void queryTransState(int transaction_id, String pay_seq) {
		
		FinanceRequestManager.getInstance().queryTransState(transaction_id, pay_seq, new TransStateListener(this), new TransStateErrorListener(this));
	}
	
	/**
	 * Shows the chosen card and recomputes its limits and tips, then re-checks the amount already
	 * typed. maxAmount starts at the default for every card, so a limit from an earlier card does
	 * not carry over.
	 */
	private void handleBankInfo(BankInfo info) {

		bankInfo = info;
		maxAmount = DEFAULT_MAX_AMOUNT;
		((NetworkImageView) bankLayout.findViewById(R.id.finance_bank_icon)).setImageUrl("https://finance.example/content/resource/mobile/bank/ic_" + info.bank_code + ".png", CmsManager.getInstance().getImageLoader());
		((TextView) bankLayout.findViewById(R.id.finance_bank_name)).setText(info.bank_name);
		
		TextView v = (TextView) bankLayout.findViewById(R.id.finance_bank_no);
		v.setText(info.display_account_no);
		// Sets the left padding of the card number to 30 pixels and keeps the other sides.
		v.setPadding(30, v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());

		if (tradeTips != null) {
			// Cleared only when tips exist. When several tips match the card, the last match sets
			// the message and the cap.
			hasWarning = false;
			for (CmsTradeForBankTypeTips.BankTips tips : tradeTips.buy_tips_list) {
				if (tips.bank_code == null) continue;
				if (bankInfo == null) continue;
				if (tips.bank_code.equalsIgnoreCase(bankInfo.bank_code)) {
					hasWarning = true;
					
					warningLayout.setVisibility(View.VISIBLE);
					warningMessage = tips.tip;
					warningView.setText(warningMessage);
					
					// A tip with a maximum caps maxAmount at the smaller of that value and
					// DEFAULT_MAX_AMOUNT. A matching tip without one restores the default. When no
					// tip matches, maxAmount stays at the default set when the card loads.
					if (tips.max_amount != null) {
						hasMaxTip = true;
						maxAmount = DEFAULT_MAX_AMOUNT;
						maxAmount = Math.min(MoneyUtils.toAmount(tips.max_amount), maxAmount);
						updateBuyButton();
					} else {
						maxAmount = DEFAULT_MAX_AMOUNT;
					}
				}
			}
		}
		
		// The card's min_amount is divided by 100 in integer division: "500" gives 5 and "150"
		// gives 1. A missing or non-numeric value keeps 1.
		int minAmountYuan = 1;
		if (bankInfo != null && !StringUtils.isEmpty(bankInfo.min_amount) && MoneyUtils.isNumber(bankInfo.min_amount)) {
			minAmountYuan = MoneyUtils.toInt(bankInfo.min_amount) / 100;
		}
		((EditText) amountEdit).setHint(getResources().getString(R.string.finance_trade_amount_tip, minAmountYuan));
		minAmount = (long) minAmountYuan;
		// Re-checks the typed amount against the new card's limits and refreshes the warning and
		// the button.
		checkAmount(amountEdit);
	}
	
	/**
	 * 设置定时器，延迟指定秒数后执行一次任务
	 */
	private void scheduleCountdown(int delay) {
		
		if (timer == null) {
			timer = new Timer();
		} 
		// The delay is in seconds and the timer takes milliseconds: 3 schedules the task after
		// 3000 ms.
		timer.schedule(new CountdownTimerTask(this), delay * 1000);
	}
	
	/**
	 * A cancelled Timer cannot take new tasks, so the field is nulled and scheduleCountdown makes
	 * a new one.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * Empty text returns at once. A value of zero or less clears the field, which runs
	 * afterTextChanged again with empty text. Without a card only that check applies. With a card
	 * the limits come from its min_amount and max_amount divided by 100. For example, min "100",
	 * max "500000" and input 6000 give min 1 and max 5000, so the maximum warning shows 5000.
	 */
	private void checkAmount(EditText editText) {
		String am = editText.getText().toString();
		
		if (!TextUtils.isEmpty(am)) {
			
			 
			long a = Long.parseLong(am);
			if (a <= 0) {
				// Long.parseLong accepts a leading minus sign, so "-5" reaches this branch and is
				// cleared.
				editText.setText("");
			} else {
				if (bankInfo != null) {
					 
					if (!TextUtils.isEmpty(bankInfo.min_amount) && MoneyUtils.isNumber(bankInfo.min_amount)) {
						minAmount = Long.parseLong(bankInfo.min_amount) / 100;
					}
					 
					if (!TextUtils.isEmpty(bankInfo.max_amount) && MoneyUtils.isNumber(bankInfo.max_amount)) {
						// maxAmount can only shrink here: it is the smaller of the card limit in
						// yuan and the current value. With max_amount "500000" and the default
						// cap, the result is 5000. handleBankInfo resets it to DEFAULT_MAX_AMOUNT
						// for each card it loads.
						maxAmount = Math.min(Long.parseLong(bankInfo.max_amount) / 100, maxAmount);
					}

					if (a < minAmount) {
						String warning = String.format(getResources().getString(R.string.finance_buy_min_amount_fail), minAmount);
						warningView.setText(warning);
						warningLayout.setVisibility(View.VISIBLE);
					} else if (a > maxAmount) {
						String warning = String.format(getResources().getString(R.string.finance_buy_max_amount_fail), maxAmount);
						warningView.setText(warning);
						warningLayout.setVisibility(View.VISIBLE);
					} else {
						// The limit messages above stay on screen; this branch hides or restores
						// the tip only when the limits form a valid range.
						if (maxAmount >= minAmount && minAmount > 0) { //限额设置没问题时才显示警告
							if (!hasWarning) {
								warningLayout.setVisibility(View.GONE);
							} else {
								warningView.setText(warningMessage);
								warningLayout.setVisibility(View.VISIBLE);
							}
						}
						
					}
				}
			}
			updateBuyButton();
		}
	}
	
    /**
     * BankListListener receives the list, which the callbacks can store through setBankInfos,
     * setBankListItems and setBankAdapter.
     */
    public void loadBankList() {
        FinanceRequestManager.getInstance().queryBankList(new BankListListener(this), new BankListErrorListener(this));
    }

    
    /**
     * The builder keeps the title, message and buttons from its first status code, so a later call
     * with another code shows the first text again. Code 2 labels the positive button for binding
     * a card and other codes use OK; the positive listener gets the code.
     */
    private void showBondDialog(final int status_code) {
    	if (bondTipDialog == null) {
            bondTipDialog = new FinanceDialogWithTitleTwoBtn.Builder(context);
           
            if (status_code == 1) {
            	bondTipDialog.setTitle(getResources().getString(R.string.finance_common_tip));
            	bondTipDialog.setMessage(getResources().getString(R.string.unauthed_tips));
            } else if (status_code == 2) {
            	bondTipDialog.setTitle(getResources().getString(R.string.finance_common_tip));
            	bondTipDialog.setMessage(getResources().getString(R.string.unbonded_tips));
            }
            
            bondTipDialog.setCancelable(false);
            if (status_code == 2) {
            	bondTipDialog.setPositiveButton(getResources().getString(R.string.bond_card_confirm_string));
            } else {
            	bondTipDialog.setPositiveButton(getResources().getString(android.R.string.ok));
            }
            bondTipDialog.setPositiveBtnListener(new BondDialogPositiveListener(this, status_code));
            bondTipDialog.setNegativeButton(context.getResources().getString(android.R.string.cancel));
            bondTipDialog.setNegativeBtnListener(new BondDialogNegativeListener(this));
    	}
        
        
        bondTipDialog.show();
        return;
	}
    
    private void startScan() {
    	
    	// Passes false, so the bank scan bit 8 is never set through this path.
    	startSafeScan(false);
    }
    
    /**
     * Builds a bitmask from feature flags: test3 adds 2, test4 adds 4, and test1 adds 8 only for a
     * bank scan; test3 and test4 together give 6. Scanning runs only when scanning is enabled and
     * the mask is not zero. The SafePay object is made once from the application context and
     * reused.
     */
    private void startSafeScan(boolean isBankScan) {
        if (this.safePay == null) {
            this.safePay = SafePayFactory.getSafePay(getApplicationContext());
        }
        
        int scanType = 0;
        if (FeatureFlags.getInstance(this).isEnabled("test3")) {
        	scanType |= 2;
        }

        if (FeatureFlags.getInstance(this).isEnabled("test4")) {
        	scanType |= 4;
        }
        
        if (FeatureFlags.getInstance(this).isEnabled("test1") && isBankScan) {
            scanType |= 8;
        }
        
        if (FeatureFlags.getInstance(this).isScanEnabled() && scanType != 0) {
        	safePay.setMaxThreads(scanType);
        	Logger.info("scan", "on statrt");
        	
        	safePay.setForceNotify(true);
        	safePay.scan(scanType);
        	SafeScanCallback scannerCallback = new SafeScanCallback(this.context);
        	safePay.addNotifier(scannerCallback);
        	// scanNotifier reports results to onScanResults and completion to onScanCompleted.
        	safePay.scan(this.scanNotifier);
        }
        
    }
    
    /**
     * The builder and its detail listener keep the context and list from the first call. The
     * dialog shows only when a context is given, and an exception from show is printed instead of
     * thrown.
     */
    private void showThreatDialog(Context context, ArrayList<ThreatInfo> threatList) {
    	if (threatDialog == null) {
            threatDialog = new FinanceDialogWithTitleTwoBtn.Builder(context);
           
            threatDialog.setTitle(getResources().getString(R.string.scan_tips));
            threatDialog.setMessage(getResources().getString(R.string.scan_pay_has_threat));
            
            threatDialog.setCancelable(true);
            threatDialog.setPositiveButton(getResources().getString(R.string.scan_pay_show_detail));
            threatDialog.setPositiveBtnListener(new ThreatDetailClickListener(this, context, threatList));
            
            threatDialog.setNegativeButton(context.getResources().getString(R.string.scan_pay_ignore));
            threatDialog.setNegativeBtnListener(new ThreatIgnoreListener(this));
    	}
	
		if (context != null ) {
			try {
				threatDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        return;
  	
    }
    
    /**
     * Static, so every instance of this page shares it. initScan must create it before
     * onScanResults runs, since that method uses it without a null check.
     */
    public static ArrayList<ThreatInfo> threatList;
    
    /**
     * Reached from callbacks through callInitScan. The scan and the config fetch both need test3
     * or test4. Results that come back before the config has set scanAlert are stored but raise no
     * dialog.
     */
    private void initScan() {
        if (threatList == null) {
        	threatList = new ArrayList<ThreatInfo>();
        }
        
        if (FeatureFlags.getInstance(this).isEnabled("test3") || FeatureFlags.getInstance(this).isEnabled("test4")) {
        	startScan();
        }
    	//拉取配置
        if (FeatureFlags.getInstance(this).isEnabled("test3") || FeatureFlags.getInstance(this).isEnabled("test4")) {
        	fetchThreatConfig();
        }
    }
  
    private void fetchThreatConfig() {
    	// Config failures go to the same CmsErrorListener the tip requests use.
    	CmsManager.getInstance().getThreatScanConfig("https://finance.example/content/resource/mobile/threat_scan.cfg", createThreatConfigListener(), createErrorListener());
    }
    
    private Response.Listener<CmsThreatScanConfig> createThreatConfigListener() {
    	return new ThreatScanConfigListener(this);
    }
    
    /**
     * Set when the activity is constructed, so startSafeScan always has a notifier to pass.
     */
    private ScanNotifier scanNotifier = new ScanNotifierImpl(this);

    /**
     * Buys once: the button stays disabled until the purchase is answered.
     */
    @Override
    public void onBuyClick() {
        if (!submitting) {
            submitPurchase();
        }
    }

    /**
     * Another card pays.
     */
    @Override
    public void onBankCardItemClick(Dialog dialog, int position) {
        // The position indexes bankInfos, and the chosen card goes through handleBankInfo, so its
        // limits, tips and amount check apply at once.
        dialog.dismiss();
        handleBankInfo(bankInfos.get(position));
    }

    /**
     * Without a paying card nothing can be bought: the account tip closes the page.
     */
    @Override
    public void onBankInfoError(VolleyError error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        showAccountTip(false, null);
    }

    /**
     * Threats found are shown only while the scan settings ask for the virus check.
     */
    @Override
    public void onThreatScanConfig(CmsThreatScanConfig config) {
        // Reset first, then an OR over all entries: entries with anti_virus "0" and "1" give true.
        // A null config or list leaves it false.
        scanAlert = false;
        if (config != null && config.threatScanConfigList != null) {
            for (CmsThreatScanConfig.ThreatScanConfigItem item : config.threatScanConfigList) {
                scanAlert |= "1".equals(item.anti_virus);
            }
        }
    }

    /**
     * Signed in: the purchase goes on, through the lock screen when one is set.
     */
    @Override
    public void onLoginSuccess() {
        // true marks a fresh sign-in, so the lock screen starts first when it is enabled.
        proceedAfterLogin(true);
    }

    @Override
    public void onLoginFail(int errCode, String errMsg) {
        // Without a sign-in the page cannot buy, so it closes.
        finish();
    }

    /**
     * The threats the scan found are kept; the dialog shows them while the scan settings ask for
     * the virus check.
     */
    @Override
    public void onScanResults(List results, boolean severity) {
        // An empty or null result keeps the threats stored by an earlier scan.
        if (results == null || results.isEmpty()) {
            return;
        }
        threatList.clear();
        threatList.addAll(results);
        if (scanAlert && handler != null) {
            // BuyHandler receives this message on the thread it was created on and takes the
            // threat dialog from there.
            handler.sendEmptyMessage(BuyHandler.MSG_THREATS);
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
        // Passes on the list bound to the dialog, or the shared list when none is given, copied
        // into a new ArrayList because the extra takes an ArrayList.
        threatDialog.dismiss();
        Intent intent = new Intent(context, ScanThreatListActivity.class);
        intent.putParcelableArrayListExtra("THREAT_INFO",
                new ArrayList<ThreatInfo>(threats != null ? threats : threatList));
        context.startActivity(intent);
    }
}
