/*
 * Lets the user order a chosen number of packages in a crowdfunding project. It reads the package
 * details from the launching Intent and shows the unit price, fee and total. A count field is
 * capped by the smaller of the remaining stock and the per-order limit. On creation it makes sure
 * the user is logged in, then requests account information behind a progress dialog. A buy click
 * checks the agreement flag and the count, then sends a GetCfOrderParam through
 * FinanceRequestManager. The progress dialog field and the two dialog builders are reused across
 * these steps. Separate listener, callback and handler classes reach private state and steps
 * through the static accessors. Order confirmation is started for result, and this screen finishes
 * when it returns.
 */
package com.baidu.finance.ui.cfTrade;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.finance.product.v2.WebViewWithoutTitleActivity;
import com.baidu.finance.R;
import com.sylara.finance.lock.LockActivity;
import com.baidu.finance.model.AccountInfo;
import com.baidu.finance.model.CertificationStatusInLicai;
import com.baidu.finance.model.GetCfOrderParam;
import com.baidu.finance.model.GetCfOrderResult;
import com.baidu.finance.model.PurchasedCrowdAssetQuery;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.ui.mine.PurchasedCrowdfundingActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;
import com.baidu.finance.widget.FinanceDialogWithTitleTwoBtn;
import com.baidu.mobstat.StatService;

import java.util.List;

import unnamed.AccountInfoCallback;
import unnamed.AgreementCheckboxClickListener;
import unnamed.AgreementClickListener;
import unnamed.BackClickListener;
import unnamed.BuyClickListener;
import unnamed.ChannelCardCallback;
import unnamed.CountTextWatcher;
import unnamed.DecreaseClickListener;
import unnamed.FinanceRequestManager;
import unnamed.IncreaseClickListener;
import unnamed.InfoDialogListener;
import unnamed.LoadErrorListener;
import unnamed.LoadSuccessListener;
import unnamed.LoginCallback;
import unnamed.Logger;
import unnamed.MoneyUtils;
import unnamed.OrderHandler;
import unnamed.OverflowNegativeListener;
import unnamed.OverflowPositiveListener;
import unnamed.SignNegativeListener;
import unnamed.SignPositiveListener;
import unnamed.SubmitErrorListener;
import unnamed.SubmitSuccessListener;

public class CfProductGetOrder extends BaseActivity implements AccountInfoCallback.Host, AgreementClickListener.Host,
		BuyClickListener.Host, LoginCallback.Host, LoadSuccessListener.Host<PurchasedCrowdAssetQuery> {
	
	/**
	 * Fully qualified class name, also handed to helper classes through getLogTag.
	 */
	private static final String TAG = CfProductGetOrder.class.getName();
	
	private TextView packageDescView;
	private TextView transExpensesView;
	
	private Button buyButton;
	private View decreaseButton;
	private View increaseButton;
	
	private TextView payAmountView;
	private TextView totalAmountView;
	
	private EditText countEditText;
	private EditText commentEditText;
	
	private Dialog progressDialog;
	
	private FinanceDialog.Builder dialogBuilder;
	private FinanceDialogWithTitleTwoBtn.Builder twoBtnDialogBuilder;
	
	private Context context;
	
	/**
	 * Starts at 1, the value first written into countEditText. Helper classes change it through
	 * setCount, incrementCount and decrementCount.
	 */
	private int count = 1;
	/**
	 * Static, so the most recently created or resumed order screen sets the cap for every instance.
	 */
	private static int maxCount;
	/**
	 * Read and changed only through the static accessors.
	 */
	private int retryCount = 0;
	/**
	 * Starts at 1 and is read and written only through getPageIndex and setPageIndex.
	 */
	private int pageIndex = 1;
	
	/**
	 * Set once in readIntentExtras when remaining stock exceeds the single-order limit. Example:
	 * remain 50 and limit 10 give true, and the limit of 10 becomes the cap.
	 */
	private boolean overLimit = false;	
	
	/**
	 * Defaults to true, so buying works without touching the checkbox until a click clears it.
	 */
	private Boolean agreementChecked = true;
	private ImageView agreementCheckbox;
	private TextView agreementView;
	
	private String projectName;
	private String projectCode;
	private String needMobile;
	private String needAddress;
	
	private String packageName;
	private String packageDesc;
	private String packagePrice;
	private String packageRemainNum;
	private String packageSingleLimit;
	private String packageFee;
	private String packageCode;
	private String packageType;
	
	private List<PurchasedCrowdAssetQuery.PurchasedProjectInfo> projectInfos;
	
	private GetCfOrderResult orderResult;

	/**
	 * The annotation silences lint's HandlerLeak check for this field; OrderHandler is given this
	 * activity.
	 */
	@SuppressLint("HandlerLeak") 
	private Handler handler = new OrderHandler(this);
	
	// Accessors used by the listener, callback and handler classes.
	public static int setRetryCount(CfProductGetOrder order, int retryCount) {
		order.retryCount = retryCount;
		return retryCount;
	}
	
	public static Dialog getProgressDialog(CfProductGetOrder order) {
		return order.progressDialog;
	}
	
	public static Dialog setProgressDialog(CfProductGetOrder order, Dialog dialog) {
		order.progressDialog = dialog;
		return dialog;
	}
	
	public static GetCfOrderResult setOrderResult(CfProductGetOrder order, GetCfOrderResult result) {
		order.orderResult = result;
		return result;
	}
	
	public static String getLogTag() {
		return TAG;
	}
	
	public static List setProjectInfos(CfProductGetOrder order, List infos) {
		order.projectInfos = infos;
		return infos;
	}
	
	public static void callCheckChannelCard(CfProductGetOrder order, AccountInfo info) {
		order.checkChannelCard(info);
	}
	
	public static void callHandleSignStatus(CfProductGetOrder order, CertificationStatusInLicai signStatus) {
		order.handleSignStatus(signStatus);
	}
	
	public static void callSetButtonEnabled(CfProductGetOrder order, Boolean enable) {
		order.setButtonEnabled(enable);
	}
	
	public static void callShowOverflowDialog(CfProductGetOrder order, String orderErrorString) {
		order.showOverflowDialog(orderErrorString);
	}
	
	public static void callCheckLockAndOpen(CfProductGetOrder order, boolean base) {
		order.checkLockAndOpen(base);
	}
	
	public static int getMaxCount() {
		return maxCount;
	}
	
	public static GetCfOrderResult getOrderResult(CfProductGetOrder order) {
		return order.orderResult;
	}
	
	public static Boolean setAgreementChecked(CfProductGetOrder order, Boolean checked) {
		order.agreementChecked = checked;
		return checked;
	}
	
	public static void callShowTwoBtnDialog(CfProductGetOrder order, int type) {
		order.showTwoBtnDialog(type);
	}
	
	public static int setCount(CfProductGetOrder order, int count) {
		order.count = count;
		return count;
	}
	
	public static void callOpenOrderConfirm(CfProductGetOrder order) {
		order.openOrderConfirm();
	}
	
	public static int getRetryCount(CfProductGetOrder order) {
		return order.retryCount;
	}
	
	public static int setPageIndex(CfProductGetOrder order, int pageIndex) {
		order.pageIndex = pageIndex;
		return pageIndex;
	}
	
	public static int incrementRetryCount(CfProductGetOrder order) {
		// Post-increment: returns the count of retries before this one.
		return order.retryCount++;
	}
	
	public static Handler getHandler(CfProductGetOrder order) {
		return order.handler;
	}
	
	public static void callSubmitOrder(CfProductGetOrder order) {
		order.submitOrder();
	}
	
	public static List getProjectInfos(CfProductGetOrder order) {
		return order.projectInfos;
	}
	
	public static String getCfPackageName(CfProductGetOrder order) {
		return order.packageName;
	}
	
	public static EditText getCountEditText(CfProductGetOrder order) {
		return order.countEditText;
	}
	
	public static int getCount(CfProductGetOrder order) {
		return order.count;
	}
	
	public static int decrementCount(CfProductGetOrder order) {
		// Returns the value before the decrement; the same holds for incrementCount.
		return order.count--;
	}
	
	public static String getPackagePrice(CfProductGetOrder order) {
		return order.packagePrice;
	}
	
	public static TextView getPayAmountView(CfProductGetOrder order) {
		return order.payAmountView;
	}
	
	public static String getPackageFee(CfProductGetOrder order) {
		return order.packageFee;
	}
	
	public static TextView getTotalAmountView(CfProductGetOrder order) {
		return order.totalAmountView;
	}
	
	public static boolean isOverLimit(CfProductGetOrder order) {
		return order.overLimit;
	}
	
	public static int incrementCount(CfProductGetOrder order) {
		return order.count++;
	}
	
	public static Boolean getAgreementChecked(CfProductGetOrder order) {
		return order.agreementChecked;
	}
	
	public static ImageView getAgreementCheckbox(CfProductGetOrder order) {
		return order.agreementCheckbox;
	}
	
	public static String getProjectCode(CfProductGetOrder order) {
		return order.projectCode;
	}
	
	public static FinanceDialogWithTitleTwoBtn.Builder getTwoBtnDialogBuilder(CfProductGetOrder order) {
		return order.twoBtnDialogBuilder;
	}
	
	public static int getPageIndex(CfProductGetOrder order) {
		return order.pageIndex;
	}
	
	public static void callLoadProjectInfos(CfProductGetOrder order) {
		order.loadProjectInfos();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Stored before anything else, because the dialog builders are later created from this
		// field.
		context = this;
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_cf_trade_buy_layout);
		
		// Runs before the extras are read and the views are built. When already logged in, it goes
		// straight on to show the progress dialog and request account information.
		checkLoginThenProceed();
		readIntentExtras();
		
		initViews();
	}
	
	private void readIntentExtras() {
		Intent intent = getIntent();
		
		// Needs the launching Intent to carry extras. Each field is read as a String, and a
		// missing key leaves the field null.
		projectName = intent.getExtras().getString("project_name");
        
        packageName = intent.getExtras().getString("package_name");
        packageDesc = intent.getExtras().getString("package_desc");
        packagePrice = intent.getExtras().getString("package_price");
        packageRemainNum = intent.getExtras().getString("package_remain_num");
        packageSingleLimit = intent.getExtras().getString("package_single_limit");
        // Compares the parsed integers of remaining stock and single-order limit.
        if(MoneyUtils.parseInt(packageRemainNum) > MoneyUtils.parseInt(packageSingleLimit))
			overLimit = true;
		// The cap is the smaller of the two. Example: remain 5 and limit 10 give 5. It is
		// recomputed in onResume because the field is static.
		maxCount = Math.min(MoneyUtils.parseInt(packageRemainNum), MoneyUtils.parseInt(packageSingleLimit));
        packageFee = intent.getExtras().getString("package_fee");
        projectCode = intent.getExtras().getString("project_code");
        packageCode = intent.getExtras().getString("package_code");
        packageType = intent.getExtras().getString("package_type");
        
        needMobile = intent.getExtras().getString("need_mobile");
        needAddress = intent.getExtras().getString("need_address");
	}
	
	private void initViews() {
		TextView titleView = (TextView)findViewById(R.id.baidu_finance_title);
		titleView.setText(R.string.cf_product_get_order_title);
		
		ImageView titleLeftImg = (ImageView)findViewById(R.id.finance_title_left_btn);
		titleLeftImg.setImageResource(R.drawable.back);
		titleLeftImg.setVisibility(View.VISIBLE);
		titleLeftImg.setOnClickListener(new BackClickListener(this));
		
		packageDescView = (TextView) findViewById(R.id.package_desc);
		packageDescView.setText(packageDesc);
		
		transExpensesView = (TextView) findViewById(R.id.trans_expenses);
		// A missing fee becomes a formatted zero, so the fee and total lines below still parse a
		// value.
		if(packageFee == null)
			packageFee = MoneyUtils.formatMoney(MoneyUtils.parseDouble("0"));
		// Amounts arrive in hundredths and are divided by 100 for display; a fee of 250 shows as
		// 2.50.
		transExpensesView.setText(MoneyUtils.formatMoney(MoneyUtils.parseDouble(packageFee)/100.0));
		
		buyButton = (Button) findViewById(R.id.buy_btn);
		buyButton.setText(R.string.cf_product_get_order_button);
		buyButton.setOnClickListener(new BuyClickListener(this));
		
		payAmountView = (TextView) findViewById(R.id.cf_pay_amount);
		// Shows the price of one package, since count starts at 1.
		payAmountView.setText(MoneyUtils.formatMoney(MoneyUtils.parseDouble(packagePrice)*1.00/100.0));
		
		totalAmountView = (TextView) findViewById(R.id.cf_order_total_amount);
		// Total for one package plus the fee. Example: price 9900 and fee 500 give 10400 / 100 =
		// 104.
		totalAmountView.setText(MoneyUtils.formatMoney((MoneyUtils.parseDouble(packagePrice)*1.00 + MoneyUtils.parseDouble(packageFee))/100.0));
		
		countEditText = (EditText) findViewById(R.id.cf_pay_num_value);
		countEditText.setText(String.valueOf(count));
		// Puts the cursor after the initial count so typing appends to it.
		countEditText.setSelection(countEditText.getText().length());
		// The textWatcher field is set by its initializer when the activity is constructed, so it
		// is already non-null here.
		countEditText.addTextChangedListener(textWatcher);
		
		decreaseButton = findViewById(R.id.cf_pay_num_decrease);
		decreaseButton.setOnClickListener(new DecreaseClickListener(this));
		
		increaseButton = findViewById(R.id.cf_pay_num_increase);
		increaseButton.setOnClickListener(new IncreaseClickListener(this));
		
		commentEditText = (EditText) findViewById(R.id.order_comment_info);
		
		agreementCheckbox = (ImageView) findViewById(R.id.get_order_agreement_checkbox);
		agreementCheckbox.setOnClickListener(new AgreementCheckboxClickListener(this));
		
		agreementView = (TextView) findViewById(R.id.get_order_agreement);
		agreementView.setOnClickListener(new AgreementClickListener(this));
	}
	
	@Override
	public void onAccountInfo(AccountInfo info) {
		// Dismisses the startup progress dialog before the channel card is checked.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		checkChannelCard(info);
	}

	@Override
	public void onAccountInfoError(VolleyError error) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Type 3 is the account-info-failed message with a single OK button.
		showInfoDialog(3);
	}

	/**
	 * The crowdfunding service agreement.
	 */
	@Override
	public void onAgreementClick() {
		WebViewWithoutTitleActivity.start(this, "https://share.example/h5/cf_agreement");
	}

	/**
	 * Sends the order while the agreement is ticked; the button is off until it is answered.
	 */
	@Override
	public void onBuyClick() {
		if (!agreementChecked) {
			// Returns with the buy button still enabled, so the user can tick the box and try
			// again.
			Toast.makeText(this, "请先阅读并同意众筹服务协议", Toast.LENGTH_SHORT).show();
			return;
		}
		// Disabled before sending. submitOrder re-enables it if the count is invalid, and onResume
		// re-enables it on return.
		setButtonEnabled(false);
		submitOrder();
	}

	@Override
	public void onLoginSuccess() {
		// Passing false skips the lock screen and goes straight to openAccount.
		checkLockAndOpen(false);
	}

	@Override
	public void onLoginFail(int errCode, String errMsg) {
		// A failed or cancelled login closes the order screen.
		finish();
	}

	/**
	 * The user's projects: their orders are in the crowdfunding records.
	 */
	@Override
	public void onLoadSuccess(PurchasedCrowdAssetQuery query) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Stored before starting the purchased-crowdfunding screen, so getProjectInfos returns
		// this page's list.
		projectInfos = query.project_info_list;
		startActivity(new Intent(this, PurchasedCrowdfundingActivity.class));
	}

	private void checkLoginThenProceed() {
		if(!mAccount.isLogin()) {
			// Passes 2; onActivityResult finishes this screen for request code 2 on any result
			// other than RESULT_OK.
			mAccount.login(new LoginCallback(this), this, 2);
		}
		else {
			Logger.debug(TAG, "has been login");
			checkLockAndOpen(false);
		}
	}
	
	private void checkLockAndOpen(boolean base){
		// The lock screen opens only when asked for and the account has a lock password; otherwise
		// the account check runs at once.
		if (base && this.mAccount.hasLockPassword()) {
			LockActivity.start(this, 1);
		} else {
			openAccount();
		}
	}
	
	private void openAccount(){
		mAccount.isAccountOpened();
		boolean has = false;
		if (!has) {
			String message = getResources().getString(R.string.finance_buy_open_flag_checking);
			if(progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Any dialog still showing is dismissed first, so only one progress dialog is visible.
			// The new one stays in progressDialog for submitOrder to show again.
			progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, message, null, false);
			progressDialog.show();
			// The callback answers through this activity as its Host, via onAccountInfo or
			// onAccountInfoError.
			mAccount.requestAccountInfo(new AccountInfoCallback(this));
		}
	}

	private void checkChannelCard(AccountInfo info) {
		if(info != null) {
			// A channel card number that parses to zero or less starts a second account request. A
			// positive number leaves nothing further to do here.
			if (MoneyUtils.parseInt(info.self_channel_card_no) <= 0) 
				fetchAccountInfo();
		} else {
			// A null info gets the same failure dialog as a request error.
			showInfoDialog(3);
		}
	}
	
	private void fetchAccountInfo() {
		String message = getResources().getString(R.string.finance_buy_open_flag_checking);
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, message, null, false);
		progressDialog.show();
		// Same request as openAccount, but the result goes to ChannelCardCallback instead of
		// onAccountInfo.
		mAccount.requestAccountInfo(new ChannelCardCallback(this));
	}

	private void handleSignStatus(CertificationStatusInLicai signStatus) {
		
		// A null status shows the type 4 dialog. A non-null status with ret other than 0, or with
		// an unmatched sign_status, shows nothing.
		if (signStatus == null) {
			showInfoDialog(4);
		}

		if (signStatus != null && signStatus.ret == 0) {
			
			// Status 2 gets the dialog whose positive button is the bind-card confirmation; status
			// 1 gets the type 1 dialog with OK.
			if (signStatus.sign_status != null && signStatus.sign_status.equalsIgnoreCase("2")) {
				showTwoBtnDialog(2);
			} else if (signStatus.sign_status != null && signStatus.sign_status.equalsIgnoreCase("1")) {
				showTwoBtnDialog(1);
				
			}

		}

	}
	
	private void showTwoBtnDialog(int type) {

		// The builder is created once and shared with showOverflowDialog. Each call sets its
		// title, message, buttons and listeners again, and a type outside 1 to 5 keeps the last
		// title and message.
		if (twoBtnDialogBuilder == null) {
			twoBtnDialogBuilder = new FinanceDialogWithTitleTwoBtn.Builder(context);
		}

		if(type == 1) {
			twoBtnDialogBuilder.setTitle(getResources().getString(R.string.finance_common_tip));
			twoBtnDialogBuilder.setMessage(getResources()
					.getString(R.string.unauthed_tips));
		} else if(type == 2) {
			twoBtnDialogBuilder.setTitle(getResources().getString(R.string.finance_common_tip));
			twoBtnDialogBuilder.setMessage(getResources()
					.getString(R.string.unbonded_tips));
		} else if(type == 3) {
			twoBtnDialogBuilder.setTitle(getResources().getString(R.string.finance_common_tip));
			twoBtnDialogBuilder.setMessage(getResources()
					.getString(R.string.get_account_info_failed_tips));
		} else if(type == 4) {
			twoBtnDialogBuilder.setTitle(getResources().getString(R.string.finance_common_tip));
			twoBtnDialogBuilder.setMessage(getResources()
					.getString(R.string.get_authed_info_failed_tips));
		} else if(type == 5){
			twoBtnDialogBuilder.setTitle(getResources().getString(
					R.string.finance_common_tip));
			twoBtnDialogBuilder.setMessage(getResources().getString(
					R.string.get_order_limited_over));
		}
		
		twoBtnDialogBuilder.setCancelable(false);
		
		// Type 5 offers ordering again, type 2 offers binding a card, and every other type uses
		// the platform OK label.
		if(type == 5){
			twoBtnDialogBuilder.setPositiveButton(getResources().getString(
					R.string.get_order_again));
		} else if(type == 2) {
			twoBtnDialogBuilder.setPositiveButton(getResources().getString(
					R.string.bond_card_confirm_string));
		} else {
			twoBtnDialogBuilder.setPositiveButton(getResources().getString(
                    android.R.string.ok));
		}
		// The type is passed on, so one listener class can act differently for each dialog.
		twoBtnDialogBuilder.setPositiveBtnListener(new SignPositiveListener(this, type));
		twoBtnDialogBuilder.setNegativeButton(context.getResources().getString(
                android.R.string.cancel));
		twoBtnDialogBuilder.setNegativeBtnListener(new SignNegativeListener(this));
		twoBtnDialogBuilder.show();

	}
	
	private void showInfoDialog(int type) {

		// Built only once; each call sets the message for its type again.
		if (dialogBuilder == null) {
			dialogBuilder = new FinanceDialog.Builder(context);
		}
		// Only types 3 and 4 set a message; any other type reuses the builder's previous title and
		// message.
		if(type == 3) {
			dialogBuilder.setTitle(getResources().getString(R.string.finance_common_tip));
			dialogBuilder.setMessage(getResources()
					.getString(R.string.get_account_info_failed_tips));
		} else if(type == 4) {
			dialogBuilder.setTitle(getResources().getString(R.string.finance_common_tip));
			dialogBuilder.setMessage(getResources()
					.getString(R.string.get_authed_info_failed_tips));
		}
		dialogBuilder.setCancelable(false);
		dialogBuilder.setBtnText(getResources().getString(
				android.R.string.ok));
		dialogBuilder.setButtonListener(new InfoDialogListener(this));
		dialogBuilder.show();
	}
	
	private void submitOrder() {
		if (!validateCount()) {
			// An invalid count dismisses any progress dialog and re-enables the buy button, so the
			// user can correct the field and press again.
			if(progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			setButtonEnabled(true);
			return;
		}
		
		GetCfOrderParam getCfOrderParam = new GetCfOrderParam();
		getCfOrderParam.project_code = projectCode;
		getCfOrderParam.package_code = packageCode;
		getCfOrderParam.package_type = packageType;
		getCfOrderParam.memo = commentEditText.getEditableText().toString();
		// Sends the field's text, which validateCount has just confirmed parses to a value from 1
		// to maxCount.
		getCfOrderParam.counts = countEditText.getText().toString();
		getCfOrderParam.total_amount = packagePrice;
		// Reuses the progress dialog created earlier, such as by openAccount at startup, so it
		// must already exist at this point.
		progressDialog.show();
		FinanceRequestManager.getInstance().getCfOrder(getCfOrderParam,
				new SubmitSuccessListener(this),
				new SubmitErrorListener(this));
	}
	
	private void openOrderConfirm() {
		// Does nothing until setOrderResult has stored a result.
		if (orderResult != null) {
			Intent intent = new Intent();
			intent.putExtra("PROJECT_CODE", projectCode);
			intent.putExtra("PROJECT_NAME", projectName);
			intent.putExtra("PACKAGE_NAME", packageName);
			intent.putExtra("ORDER_ID", orderResult.order_id);
			intent.putExtra("ORDER_STATUS", orderResult.order_status);
			intent.putExtra("STATUS_DESC", orderResult.status_desc);
			intent.putExtra("ORDER_CREATE_TIME", orderResult.create_time);
			intent.putExtra("ORDER_REMAIN_TIME", orderResult.remain_pay_time);
			intent.putExtra("PACKAGE_DESC", packageDesc);
			intent.putExtra("NEED_MOBILE", needMobile);
			intent.putExtra("NEED_ADDRESS", needAddress);
			// Passes the text currently displayed in payAmountView, not a number.
			intent.putExtra("ORDER_AMOUNT", payAmountView.getText());
			intent.putExtra("ORDER_COUNT", String.valueOf(count));
			
			intent.setClass(this, OrderConfirm.class);
			// Request code 101; onActivityResult finishes this screen whatever the confirmation
			// returns.
			startActivityForResult(intent,101);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request codes 2, 85 and 86 finish the screen on anything but RESULT_OK. 10001 reruns
		// openAccount on OK, cancel or result 10, and 101 always finishes. Any other code is
		// ignored.
		switch (requestCode) {
		case 2 :
			if(resultCode == RESULT_OK) {
				
			} else {
				finish();
			}
			break;
		case 10001 :
			if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED || resultCode == 10){
				openAccount();
			}
			break;
		case 86:
			if(resultCode == RESULT_OK) {
				
			} else {
				finish();
			}
			break;
		case 85:
			if(resultCode == RESULT_OK) {
				
			} else {
				finish();
			}
			break;
		case 101 :
			finish();
			break;
		}
	}
	
	/**
	 * Built in the field initializer with this activity, so it exists before onCreate registers
	 * it.
	 */
	private TextWatcher textWatcher = new CountTextWatcher(this);
	
	private Boolean validateCount() {
		Boolean valid = false;
		int tempCount = MoneyUtils.parseInt(countEditText.getText().toString());
		
		// The valid range is 1 to maxCount. With maxCount 10, "3" passes, "0" gets the
		// enter-a-quantity toast, and "11" gets the correct-quantity toast. A parsed -1 is grouped
		// with 0 for the first toast.
		if (tempCount <= 0 || tempCount > maxCount) {
			if (tempCount == -1 || tempCount == 0)
				Toast.makeText(this, "请输入套餐购买数量", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(this, "请输入正确的套餐购买数量", Toast.LENGTH_SHORT).show();
		} else
			valid = true;
		
		return valid;
	}

	private void setButtonEnabled(Boolean enable) {
		// Skips the call while buyButton is still unassigned.
		if(buyButton != null)
			buyButton.setEnabled(enable);
	}
	
	private void showOverflowDialog(String orderErrorString) {
		// The builder is shared, so it is configured for the overflow case on every call.
		if (twoBtnDialogBuilder == null) {
			twoBtnDialogBuilder = new FinanceDialogWithTitleTwoBtn.Builder(
					this);
		}
		twoBtnDialogBuilder.setTitle(getResources().getString(
				R.string.finance_common_tip));
		twoBtnDialogBuilder.setMessage(orderErrorString);
		twoBtnDialogBuilder.setCancelable(false);
		twoBtnDialogBuilder.setPositiveButton(getResources().getString(
				R.string.cf_product_order_overflow_goto_trans));
		// Both overflow buttons get their own listeners, replacing any sign-dialog listeners left
		// on the shared builder.
		twoBtnDialogBuilder.setPositiveBtnListener(new OverflowPositiveListener(this));
		twoBtnDialogBuilder.setNegativeButton(getResources().getString(
				R.string.finance_common_cancel));
		twoBtnDialogBuilder.setNegativeBtnListener(new OverflowNegativeListener(this));
		twoBtnDialogBuilder.show();
	}
	
	private void loadProjectInfos() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		// Replaces any showing progress dialog with a loading one while the purchased projects are
		// queried.
		progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, "加载中...", null, false);
		progressDialog.show();
		FinanceRequestManager.getInstance().queryPurchasedProjects(
				new LoadSuccessListener(this, this),
				new LoadErrorListener(this, this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setButtonEnabled(true);
		// maxCount is static, so the cap is set again from this screen's own extras each time it
		// returns to the foreground.
		maxCount = Math.min(MoneyUtils.parseInt(packageRemainNum), MoneyUtils.parseInt(packageSingleLimit));
		// Paired with StatService.onPause in onPause, so page statistics cover only the resumed
		// span.
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
