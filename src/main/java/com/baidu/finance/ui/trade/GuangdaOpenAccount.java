/*
 * Runs the account-opening step for one item: the user's name and ID number are shown, a saved
 * contact address is loaded and can be edited, and the address is sent to open the account before
 * the buy screen starts. onCreate reads the item extras, builds the views and starts the account
 * query, whose callbacks can call back into this activity through the public static accessors.
 * checkAddress and checkAddressLength gate submitOpenAccount, and the shared submitting flag is
 * cleared on every resume. Whatever the buy screen returns, this activity reports RESULT_OK to its
 * caller and finishes.
 */
package com.baidu.finance.ui.trade;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.finance.R;
import com.baidu.finance.model.AccountInfo;
import com.baidu.finance.model.AccountInfoQuery;
import com.baidu.finance.model.GuangDaOpenAccountParams;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import unnamed.GuangdaOpenAccountHandler;
import unnamed.GuangdaBackClickListener;
import unnamed.ProvinceCityClickListener;
import unnamed.ProtocolCheckboxClickListener;
import unnamed.ProtocolClickListener;
import unnamed.NextStepClickListener;
import unnamed.GuangdaDialogButtonListener;
import unnamed.AccountInfoQueryErrorListener;
import unnamed.AccountInfoQueryListener;
import unnamed.OpenAccountResponseListener;
import unnamed.OpenAccountInfoListener;
import unnamed.GuangdaErrorListener;
import unnamed.AddressTextWatcher;
import unnamed.MoneyUtils;
import unnamed.MaxLengthTextWatcher;
import unnamed.FinanceRequestManager;

/**
 *  开户类，负责处理开户流程
 *
 */
public class GuangdaOpenAccount extends BaseActivity {
	
	private String itemId;
	private String itemName;
    private int itemType;
    private int subType;
	
    private String minAmount;
	private String spId;
	
	private String provinceName;		//省
	private String cityName;			//市
	
	private TextView accountNameView;			//姓名
	private TextView accountCertificatesView;	//证件号
	private TextView provinceAndCityView;		//选择省市
	private EditText detailAddressView;			//详细地址
	private ImageView protocolCheckbox;			//协议多选框
	private TextView protocolView;				//协议内容
	
	private Button buyButton;                  //下一步按钮
	
	private int attemptCount = 0;
	private Boolean checkEnabled = true;
	private AtomicBoolean submitting = new AtomicBoolean(false);
	
	private Dialog progressDialog;
	private FinanceDialog.Builder dialogBuilder;
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new GuangdaOpenAccountHandler(this);
	
	/**
	 * The public static accessors below let code outside this class read and change its private
	 * fields and call its private steps, given the activity instance.
	 */
	public static int setAttemptCount(GuangdaOpenAccount activity, int attemptCount) {
		activity.attemptCount = attemptCount;
		return attemptCount;
	}
	
	public static String setProvinceName(GuangdaOpenAccount activity, String provinceName) {
		activity.provinceName = provinceName;
		return provinceName;
	}
	
	public static void startBuyInsurance(GuangdaOpenAccount activity) {
		activity.toBuyInsurance();
	}
	
	public static void showAddress(GuangdaOpenAccount activity, AccountInfoQuery accountQueryInfo) {
		activity.fillAddress(accountQueryInfo);
	}
	
	public static void startCheckOpenAccount(GuangdaOpenAccount activity, Boolean isAgain) {
		activity.checkOpenAccount(isAgain);
	}
	
	public static void showTip(GuangdaOpenAccount activity, String message, boolean isFinish) {
		activity.showTipDialog(message, isFinish);
	}
	
	/**
	 * Post-increment, so this returns the count from before the call: with attemptCount at 2 it
	 * returns 2 and leaves the field at 3.
	 */
	public static int incrementAttemptCount(GuangdaOpenAccount activity) {
		return activity.attemptCount++;
	}
	
	public static Boolean setCheckEnabled(GuangdaOpenAccount activity, Boolean checkEnabled) {
		activity.checkEnabled = checkEnabled;
		return checkEnabled;
	}
	
	public static String setCityName(GuangdaOpenAccount activity, String cityName) {
		activity.cityName = cityName;
		return cityName;
	}
	
	public static int getAttemptCount(GuangdaOpenAccount activity) {
		return activity.attemptCount;
	}
	
	public static Handler getHandler(GuangdaOpenAccount activity) {
		return activity.handler;
	}
	
	public static void hideProgress(GuangdaOpenAccount activity) {
		activity.dismissProgressDialog();
	}
	
	public static AtomicBoolean getSubmitting(GuangdaOpenAccount activity) {
		return activity.submitting;
	}
	
	public static String getProvinceName(GuangdaOpenAccount activity) {
		return activity.provinceName;
	}
	
	public static String getCityName(GuangdaOpenAccount activity) {
		return activity.cityName;
	}
	
	public static TextView getProvinceAndCityView(GuangdaOpenAccount activity) {
		return activity.provinceAndCityView;
	}
	
	public static Boolean getCheckEnabled(GuangdaOpenAccount activity) {
		return activity.checkEnabled;
	}
	
	public static ImageView getProtocolCheckbox(GuangdaOpenAccount activity) {
		return activity.protocolCheckbox;
	}
	
	public static Button getBuyButton(GuangdaOpenAccount activity) {
		return activity.buyButton;
	}
	
	public static void startOpenAccount(GuangdaOpenAccount activity) {
		activity.submitOpenAccount();
	}
	
	public static Boolean isAddressValid(GuangdaOpenAccount activity) {
		return activity.checkAddress();
	}
	
	public static EditText getDetailAddressView(GuangdaOpenAccount activity) {
		return activity.detailAddressView;
	}
	
	public static FinanceDialog.Builder getDialogBuilder(GuangdaOpenAccount activity) {
		return activity.dialogBuilder;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.finance_guangda_open_account_layout);
		
		readIntentExtras();
		initViews();
		
	}

	/**
	 * Copies the item extras into fields so they can be passed on unchanged to the buy screen;
	 * item_type arrives as a long and is narrowed to int here, and SUB_TYPE falls back to 0 when
	 * absent.
	 */
	private void readIntentExtras() {
		
		Intent intent = getIntent();
		if(intent != null) {
			
			itemId = intent.getExtras().getString("item_id");
			itemName = intent.getExtras().getString("item_name");
			itemType = (int)intent.getExtras().getLong("item_type");
			subType = intent.getIntExtra("SUB_TYPE", 0);
			
			minAmount = intent.getExtras().getString("MIN_AMOUNT");
			spId = intent.getExtras().getString("SP_ID");

		}
	}

	/**
	 * The progress dialog is created first because loadAccountInfo calls showProgressDialog, which
	 * does nothing while progressDialog is null. The address views must exist before the account
	 * query starts, because its results are written into them.
	 */
	private void initViews() {
		
		progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, getResources().getString(R.string.loading_tip), null, false);
		//初始化基本view组件
		initTitle();
		
		initAccountInfo(); 
		initAddressViews();
		
		loadAccountInfo();
		initNextButton();
		
		initProtocol();
	}

	private void initTitle() {
		
		TextView title = (TextView) findViewById(R.id.baidu_finance_title);
		title.setText("开户");
		
		ImageView backBtn = (ImageView) findViewById(R.id.finance_title_left_btn);
		backBtn.setImageResource(R.drawable.back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new GuangdaBackClickListener(this));
		
	}
	
	
	/**
	 * Fills name and ID number from the locally held account, not from a request; each view is
	 * skipped if it is missing from the layout, and both stay empty when no account info is held.
	 */
	private void initAccountInfo() {
		
		accountNameView = (TextView) findViewById(R.id.account_name);
		accountCertificatesView = (TextView) findViewById(R.id.account_certificates);
		
		AccountInfo accountInfo = mAccount.getAccountInfo();
		if (accountInfo != null) {
			
			if (accountNameView != null) {
				accountNameView.setText(accountInfo.display_name);
			}
			if (accountCertificatesView != null) {
				accountCertificatesView.setText(accountInfo.id_no);
			}
		}
		
	}
	
	/**
	 * The detail address gets two watchers: one enforces a 50-unit limit plus a character pattern,
	 * matching the upper bound used by checkAddressLength; the other is told about every edit of
	 * the field.
	 */
	private void initAddressViews() {
		
		provinceAndCityView = (TextView) findViewById(R.id.account_province_and_city);
		detailAddressView = (EditText) findViewById(R.id.account_detial_address);
		
		//选择省市
		provinceAndCityView.setOnClickListener(new ProvinceCityClickListener(this));
		
		//详细地址		
		Pattern pattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		detailAddressView.addTextChangedListener(new MaxLengthTextWatcher(detailAddressView,
				50, R.string.account_address_detail_len_tips, pattern, R.string.format_error));
		
		//检查是否可用
		detailAddressView.addTextChangedListener(new AddressTextWatcher(this));
	}
	
	/**
	 * 显示查询到的联系地址
	 * */
	private void fillAddress(AccountInfoQuery accountQueryInfo) {
		
		// Province and city are taken only as a pair: if either is empty, both fields and the view
		// keep their current values. With province A and city B the view reads "A B". The detail
		// address is written even when empty.
		if (accountQueryInfo != null) {
			
			if (provinceAndCityView != null) {
				
				if (TextUtils.isEmpty(accountQueryInfo.getProvince_name())
						|| TextUtils.isEmpty(accountQueryInfo.getCity_name())) {
					
				}else {
					provinceName = accountQueryInfo.getProvince_name();
					cityName = accountQueryInfo.getCity_name();
					provinceAndCityView.setText(provinceName + " " + cityName);
				}
			}
			if (detailAddressView != null) {
				detailAddressView.setText(accountQueryInfo.getAddress());
			}
		}

	}
	
	
	private void initProtocol() {
		
		protocolCheckbox = (ImageView) findViewById(R.id.guangda_open_account_protocol_checkbox);
		protocolCheckbox.setOnClickListener(new ProtocolCheckboxClickListener(this));
		
		protocolView = (TextView) findViewById(R.id.guangda_open_account_protocol);
		
		protocolView.setOnClickListener(new ProtocolClickListener(this));
	}
	
	/**
	 * 查询开户信息
	 * */
	private void checkOpenAccount(Boolean isAgain) {
		
		showProgressDialog();
		
		FinanceRequestManager.getInstance().queryOpenAccountInfo(itemId, spId, 
				new OpenAccountInfoListener(this, isAgain.booleanValue()),
				new GuangdaErrorListener(this, "获取开户信息失败，请稍后再试"));
	}
	
	/**
	 * The request body is built from whatever province, city and address the fields and views hold
	 * at this moment.
	 */
	private void submitOpenAccount() {
		
		showProgressDialog();
		
		FinanceRequestManager.getInstance().openAccount(buildOpenAccountParams(), new OpenAccountResponseListener(this),
				new GuangdaErrorListener(this, "开户未成功，请联系客服：400-0000-000"));
	}
	
	/**
	 * 购买保险产品
	 * */
	private void toBuyInsurance() {
		
		Bundle bundle = new Bundle();
		bundle.putString("item_id", itemId);
		bundle.putString("item_name", itemName);
		bundle.putLong("item_type", itemType);
		bundle.putInt("SUB_TYPE", subType);
		bundle.putString("MIN_AMOUNT", minAmount);
		bundle.putString("SP_ID", spId);
		
		Intent intent = new Intent(this, FinanceBuyInsuranceProduct.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 4021);
	}
	
	private void loadAccountInfo() {
		
		showProgressDialog();
		FinanceRequestManager.getInstance().queryAccountInfo(new AccountInfoQueryListener(this),
				new AccountInfoQueryErrorListener(this, true));
		
	}
	
	private void initNextButton() {
		
		buyButton = (Button) findViewById(R.id.buy_btn);
		buyButton.setText("下一步");
		buyButton.setOnClickListener(new NextStepClickListener(this));
	}
	
	/**
	 * Checks run in order and stop at the first failure, which shows its own toast: province and
	 * city first, then an empty detail address, then the length rules.
	 */
	private Boolean checkAddress() {
		
		Boolean isValid = true;
		
		if (TextUtils.isEmpty(provinceName) || TextUtils.isEmpty(cityName)) {
			isValid = false;
			Toast.makeText(this, "请设置联系地址省市信息", Toast.LENGTH_SHORT).show();
		}
		else if (TextUtils.isEmpty(detailAddressView.getText().toString())) {
			isValid = false;
			Toast.makeText(this, "请输入正确的联系地址", Toast.LENGTH_SHORT).show();
		}
		else {
			isValid = checkAddressLength();
		}
		
		return isValid;
	}
	
	/**
	 * Lengths come from MoneyUtils.getTextLength. The combined total is checked before the detail
	 * range. For example, province 3, city 3 and detail 55 give a total of 61, which is over 60
	 * and shows the maximum-length tip. A detail length of 4 fails the 5 to 50 range.
	 */
	private boolean checkAddressLength() {
		
		boolean isOk = false;
		
		int mergedLength = MoneyUtils.getTextLength(cityName) + MoneyUtils.getTextLength(provinceName) + MoneyUtils.getTextLength(detailAddressView.getText().toString());
		int detailAddressLength = MoneyUtils.getTextLength(detailAddressView.getText().toString());
		if (mergedLength > 60) {
			
			Toast.makeText(this, R.string.account_address_detail_max_len_tips, Toast.LENGTH_SHORT).show();
			
		} else if(detailAddressLength < 5 || detailAddressLength > 50) {
			
			Toast.makeText(this, R.string.account_address_detail_len_tips, Toast.LENGTH_SHORT).show();
		}else {
			
			isOk = true;
		}
		
		return isOk;
	}
	
	/**
	 * 获取开户参数
	 * 
	 * */
	private GuangDaOpenAccountParams buildOpenAccountParams() {
		
		GuangDaOpenAccountParams guangDaOpenAccountParams = new GuangDaOpenAccountParams();
		guangDaOpenAccountParams.item_id = itemId;
		guangDaOpenAccountParams.contact_province_name = provinceName;
		guangDaOpenAccountParams.contact_city_name = cityName;
		guangDaOpenAccountParams.detail_address = detailAddressView.getText().toString();
		
		return guangDaOpenAccountParams;
	}

	
	/**
	 * Guarded so repeated calls from several requests neither stack dialogs nor fail on a missing
	 * dialog.
	 */
	private void showProgressDialog() {
		
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	private void dismissProgressDialog() {
		
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}
	
	/**
	 * One builder is reused and reconfigured on every call. The dialog cannot be cancelled, so it
	 * closes only through its button, whose listener receives isFinish.
	 */
	private void showTipDialog(String message, boolean isFinish) {
		
		if (dialogBuilder == null) {
			dialogBuilder = new FinanceDialog.Builder(this);
		}
		
		dialogBuilder.setTitle(getResources().getString(R.string.finance_common_tip));
		dialogBuilder.setMessage(message);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setBtnText(getResources().getString(android.R.string.ok));
		dialogBuilder.setButtonListener(new GuangdaDialogButtonListener(this, isFinish));
		
		dialogBuilder.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the buy screen, whatever its resultCode, ends this screen with
		// RESULT_OK. The calling protocol screen therefore also finishes.
		if (requestCode == 4021) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Finishing without setResult leaves the result as RESULT_CANCELED, and the protocol
		// screen then clears its own submitting flag.
		finish();
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the flag every time the screen comes back into view, so a submission marked in
		// progress before leaving no longer blocks the next one.
		submitting.set(false);
	}
}
