/*
 * Runs the bank-card binding screen, which collects a card number, phone number, SMS code, bank,
 * bank province and city, and agreement consent, then submits them as a BondCardParams request.
 * onCreate reads the intent extras, wires the views to listener objects built around this
 * activity, and starts a first load. If the caller came from the auth flow, that load is the auth
 * bank-card request; otherwise it is the bank list. Edits to the three text fields update presence
 * flags, and refreshButtonStates turns those flags plus shared public state into the enabled state
 * of the submit and get-code buttons. One progressDialog field is shared by every request; a back
 * press may first ask for confirmation.
 */
package com.baidu.finance.auth;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.finance.R;
import com.baidu.finance.model.AccountInfo;
import com.baidu.finance.model.BondCardParams;
import com.baidu.finance.model.BondCardResult;
import com.baidu.finance.model.SelfChannelBankCardInfo;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;
import com.baidu.finance.widget.FinanceDialogWithTitleTwoBtn;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.MoneyUtils;
import unnamed.InputValidator;
import unnamed.Logger;
import unnamed.FinanceRequestManager;
import unnamed.StatEventIds;
import unnamed.BankDetectClickListener;
import unnamed.BuyButtonClickListener;
import unnamed.BondSuccessCallback;
import unnamed.BondErrorCallback;
import unnamed.BondCardAgreementClickListener;
import unnamed.BondActivityHandler;
import unnamed.BackConfirmOkListener;
import unnamed.BackConfirmCancelListener;
import unnamed.AlertButtonListener;
import unnamed.BondCardLocationClickListener;
import unnamed.TitleBackClickListener;
import unnamed.VerifyMsgClickListener;
import unnamed.BondProtocolClickListener;
import unnamed.MerchantsProtocolClickListener;
import unnamed.BankSelectClickListener;
import unnamed.BankInfoSuccessCallback;
import unnamed.BankInfoErrorCallback;
import unnamed.BankPicker;
import unnamed.LoadErrorCallback;
import unnamed.LoadSuccessCallback;

/**
 * Acts as the TextWatcher for all three input fields and as TitleBackClickListener.Host, so the
 * title bar's back icon reaches onTitleBackClick.
 */
public class BondCardActivity extends BaseActivity implements TextWatcher, TitleBackClickListener.Host {

	private TextView titleText;

	private ImageView titleLeftButton;

	public EditText bankCardNumEdit;

	public EditText phoneNumEdit;

	public EditText verifyMsgEdit;

	public ImageView agreementCheckbox;

	private Button buyButton;

	public Button getVerifyMsgButton;

	private final String logTag = "BondCradActivity";

	private TextView bondProtocolText;

	private TextView merchantsProtocolText;

	private BondCardResult bondResult;

	// 账号信息校验
	private boolean hasCardNum;

	private boolean hasMobile;

	private boolean hasVerifyCode;

	/**
	 * Starts true, so the agreement counts as accepted until it is cleared; the submit button
	 * requires it.
	 */
	public boolean hasAgree = true;

	/**
	 * Required by both the submit button and the get-code button in refreshButtonStates.
	 */
	public boolean hasBankType;

	/**
	 * While true, refreshButtonStates keeps the submit button disabled whatever the other flags
	 * say.
	 */
	public boolean submitting = false;

	/**
	 * The single progress dialog shared by every request. requestBankInfo and submitBond dismiss
	 * any showing one before replacing it, while showProgress keeps a dialog that is already
	 * showing.
	 */
	public Dialog progressDialog;

	/**
	 * Reset to false in initVerifyButton; the submit button stays disabled until it becomes true.
	 */
	public boolean bankInfoValid = false;

	// 获取银行的列表
	public List<SelfChannelBankCardInfo.BankInfo> bankInfoList = new ArrayList<SelfChannelBankCardInfo.BankInfo>();

	public List<String> bankNames = new ArrayList<String>();

	/**
	 * -1 means no bank is chosen yet. It is saved and restored together with selectBank.
	 */
	public int selectPos = -1;

	public CharSequence bankCode;

	public TextView bankSelectText;

	private ImageView bankIcon;

	private ViewGroup bankSelectLayout;

	private ViewGroup agreementLayout;
	
	public TextView bankLocationText;

	/**
	 * validateBondInputs rejects an empty province but does not check the city; submitBond sends
	 * both.
	 */
	public String bankProvince, bankCity;

	// 为 true 时点返回会弹窗提示
	private boolean confirmOnExit;
	
	public FinanceDialogWithTitleTwoBtn.Builder backConfirmDialog;
	
	public FinanceDialog.Builder alertDialog;

	/**
	 * The default "5" holds only until readIntent, which overwrites it with the "item_id" extra,
	 * or with null when that extra is absent.
	 */
	public String itemId = "5";

	public BankPicker bankPicker;
	
	public CharSequence selectBank;

	/**
	 * 从授权页面跳过来。
	 */
	private boolean fromAuth;

	public TextView cardUserText;

	public SelfChannelBankCardInfo selectedBankCard;

	/**
	 * Starting value, in seconds, for the verify-code countdown.
	 */
	public int countdownSeconds = 60;

	/**
	 * While true, the get-code button stays disabled so a second code cannot be requested.
	 */
	public boolean verifyCodePending = false;

	private AtomicBoolean requestInFlight = new AtomicBoolean(false);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_bond_card);
		// readIntent must run before loadInitialData, because fromAuth decides which request
		// loadInitialData sends. initViews runs before the load so the views exist when its
		// callbacks arrive.
		readIntent();
		initViews();
		loadInitialData();
	}

	private void readIntent() {
		Intent intent = getIntent();
		itemId = intent.getStringExtra("item_id");
		// True only when the "from" extra equals "auth".
		fromAuth = MoneyUtils.isEqual(intent.getStringExtra("from"), "auth");
	}

	private void initViews() {
		initTitleBar();

		bankSelectLayout = (ViewGroup) findViewById(R.id.bond_card_select_item);
		bindBankSelectClick();
		bankSelectText = (TextView) findViewById(R.id.bank_select);
		bankIcon = (ImageView) findViewById(R.id.finance_bank_icon);

		bankCardNumEdit = (EditText) findViewById(R.id.bank_card_num);
		// The same watcher serves all three fields, and afterTextChanged tells them apart by
		// comparing Editable instances.
		bankCardNumEdit.addTextChangedListener(this);

		phoneNumEdit = (EditText) findViewById(R.id.phone_num);
		phoneNumEdit.addTextChangedListener(this);

		verifyMsgEdit = (EditText) findViewById(R.id.verify_msg);
		verifyMsgEdit.addTextChangedListener(this);

		agreementLayout = (ViewGroup) findViewById(R.id.bond_card_agreement);
		agreementCheckbox = (ImageView) findViewById(R.id.bond_card_agreement_checkbox);
		bindAgreementClick();

		buyButton = (Button) findViewById(R.id.buy_btn);
		initBuyButton();

		getVerifyMsgButton = (Button) findViewById(R.id.get_verify_msg);

		// The get-code button starts disabled and waits for refreshButtonStates to enable it.
		initVerifyButton();

		bondProtocolText = (TextView) findViewById(R.id.bond_card_protocol);
		merchantsProtocolText = (TextView) findViewById(R.id.merchants_bank_protocol);
		bindProtocolClicks();
		findViewById(R.id.bankcard_detect_icon).setOnClickListener(new BankDetectClickListener(this));

		bankLocationText = (TextView) findViewById(R.id.bank_location_province_city);

		cardUserText = (TextView) findViewById(R.id.card_user_txt);
		showUserName();
		bindBankLocationClick();
	}
	
	public void hideKeyboard() {
	    // With no focused view there is no window token to pass, so the keyboard is left as it is.
	    View view = this.getCurrentFocus();
	    if (view != null) {
	        InputMethodManager inputmanger = (InputMethodManager) getSystemService(
	                Context.INPUT_METHOD_SERVICE);
	        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
	    }
	}

	private void showUserName() {
		// mAccount comes from BaseActivity. When it has no account info, the name view keeps its
		// layout text.
		AccountInfo accountMoreInfo = mAccount.getAccountInfo();
		if (accountMoreInfo != null) {
			cardUserText.setText(accountMoreInfo.display_name);
		}
	}

	private void bindBankLocationClick() {
		bankLocationText.setOnClickListener(new BondCardLocationClickListener(this));
	}

	private void initTitleBar() {
		titleText = (TextView) findViewById(R.id.baidu_finance_title);
		titleText.setText(getResources().getString(R.string.bond_title));

		titleLeftButton = (ImageView) findViewById(R.id.finance_title_left_btn);
		titleLeftButton.setImageResource(R.drawable.back);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(new TitleBackClickListener(this));
	}

	/**
	 * Created when the activity object is constructed, before onCreate, and given this activity as
	 * its target.
	 */
	public Handler handler = new BondActivityHandler(this);

	private void initVerifyButton() {
		bankInfoValid = false;
		getVerifyMsgButton.setEnabled(false);
		getVerifyMsgButton.setOnClickListener(new VerifyMsgClickListener(this));
	}

	private void bindProtocolClicks() {
		bondProtocolText.setOnClickListener(new BondProtocolClickListener(this));
		merchantsProtocolText.setOnClickListener(new MerchantsProtocolClickListener(this));
	}

	private void bindBankSelectClick() {
		bankSelectLayout.setOnClickListener(new BankSelectClickListener(this));
	}

	public void requestBankInfo() {
		// Dismisses the old dialog before the field is reassigned, so it is not left showing after
		// its reference is lost.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
				getResources().getString(R.string.request_bank_info), null, false);
		progressDialog.show();
		FinanceRequestManager.getInstance().getBankCardInfo(new BankInfoSuccessCallback(this), new BankInfoErrorCallback(this));
	}

	private void initBuyButton() {
		buyButton.setText(R.string.complete);
		buyButton.setEnabled(false);
		buyButton.setOnClickListener(new BuyButtonClickListener(this));
	}

	/**
	 * Checks the card number first and then the phone number; only the first failure is toasted,
	 * and true means both passed.
	 */
	public boolean validateCardAndPhone() {
		if (!InputValidator.isValidBankCard(bankCardNumEdit.getText().toString())) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.bank_card_not_right_tips), Toast.LENGTH_SHORT).show();
			return false;
		} else if (!InputValidator.isValidPhoneNum(phoneNumEdit.getText().toString())) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.phone_num_not_right_tips), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Runs the same two checks as validateCardAndPhone, then also requires a province.
	 */
	public boolean validateBondInputs() {
		if (!InputValidator.isValidBankCard(bankCardNumEdit.getText().toString())) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.bank_card_not_right_tips), Toast.LENGTH_SHORT).show();
			return false;
		} else if (!InputValidator.isValidPhoneNum(phoneNumEdit.getText().toString())) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.phone_num_not_right_tips), Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(bankProvince)) {
			Toast.makeText(getApplicationContext(), "请选择开户行地址", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	public void submitBond() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
				getResources().getString(R.string.bonding_bank), null, false);
		progressDialog.show();

		BondCardParams bondCardParams = new BondCardParams();
		// bankCode must be non-null before this call, because toString is invoked on it directly.
		bondCardParams.bank_code = bankCode.toString();
		bondCardParams.card_no = bankCardNumEdit.getText().toString();
		bondCardParams.mobile = phoneNumEdit.getText().toString();
		bondCardParams.v_code = verifyMsgEdit.getText().toString();
		bondCardParams.trans_place_mobile = "1";
		bondCardParams.bank_province_name = bankProvince;
		bondCardParams.bank_city_name = bankCity;
		FinanceRequestManager.getInstance().bondCard(bondCardParams, new BondSuccessCallback(this), new BondErrorCallback(this));
	}

	private void bindAgreementClick() {
		agreementLayout.setOnClickListener(new BondCardAgreementClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only request code 101, and only a RESULT_OK reply that carries data.
		if (requestCode == 101) {
			if (resultCode == RESULT_OK && data != null) {
				String result = data.getStringExtra("Intent of result");
				if (!TextUtils.isEmpty(result)) {
					// Strips spaces from the returned number before filling the field, so "1234
					// 5678" becomes "12345678". The resulting text change fires afterTextChanged,
					// which updates hasCardNum.
					bankCardNumEdit.setText(result.replace(" ", ""));
					StatService.onEvent(this, StatEventIds.BANKCARD_DETECT_RESULT, "eventLabel", 1);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Identity comparison picks the field that changed, and each branch updates only that
		// field's presence flag.
		if (s == bankCardNumEdit.getEditableText()) {
			String bankCardNum = bankCardNumEdit.getText().toString();
			Logger.debug("swind", "mBankCardNumEdiText length is " + bankCardNum.length());
			if (bankCardNum != null) {
				if (bankCardNum.length() > 0) {
					hasCardNum = true;
				} else {
					hasCardNum = false;
				}
			} else {
				hasCardNum = false;
			}
		}

		if (s == phoneNumEdit.getEditableText()) {
			String phoneNum = phoneNumEdit.getText().toString();
			Logger.debug("swind", "mPhoneNum is " + phoneNum);
			if (phoneNum != null) {
				if (phoneNum.length() > 0) {
					hasMobile = true;
				} else {
					hasMobile = false;
				}
			} else {
				hasMobile = false;
			}
		}

		if (s == verifyMsgEdit.getEditableText()) {
			String verifyCode = verifyMsgEdit.getText().toString();
			Logger.debug("swind", "verify length is " + verifyCode.length());
			if (verifyCode != null) {
				if (verifyCode.length() > 0) {
					hasVerifyCode = true;
				} else {
					hasVerifyCode = false;
				}
			} else {
				hasVerifyCode = false;
			}
		}

		// Runs after every edit to any of the three fields, so the button states always follow the
		// latest text.
		refreshButtonStates();
	}

	public void refreshButtonStates() {
		Logger.debug("swind", " hasCardNum is " + hasCardNum + " hasMobile is " + hasMobile + " hasVerifyPwd is "
				+ hasVerifyCode + "hasAgree is " + hasAgree + " hasBankType is " + hasBankType);
		// Example: the card, phone and code fields are filled, but bankInfoValid is still false,
		// so the submit button stays disabled.
		if (hasCardNum && hasMobile && hasVerifyCode && bankInfoValid && hasAgree && hasBankType && !submitting) {
			buyButton.setEnabled(true);
		} else {
			buyButton.setEnabled(false);
		}
		// The get-code button ignores the code field, the agreement and bankInfoValid. Once the
		// card and phone are typed and a bank type is set, it is enabled unless a code is pending.
		if (hasCardNum && hasMobile && hasBankType && !verifyCodePending) {
			getVerifyMsgButton.setEnabled(true);
		} else {
			getVerifyMsgButton.setEnabled(false);
		}
	}

	@Override
	public void onBackPressed() {
		// Hides the keyboard first, so it does not stay over the dialog or the screen that
		// follows.
		hideKeyboard();
		if (confirmOnExit) {
			showBackConfirm();
		} else {
			// Tells the starting activity that no card was bound.
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private void showBackConfirm() {
		// Builds the confirm dialog once and reuses it on later back presses.
		if (backConfirmDialog == null) {
			backConfirmDialog = new FinanceDialogWithTitleTwoBtn.Builder(this);
			backConfirmDialog.setTitle(getResources().getString(R.string.finance_common_tip));
			backConfirmDialog.setMessage(getResources().getString(R.string.back_from_bond_tips));
			backConfirmDialog.setCancelable(true);
			backConfirmDialog.setPositiveButton(getResources().getString(android.R.string.ok));
			backConfirmDialog.setPositiveBtnListener(new BackConfirmOkListener(this));
			backConfirmDialog.setNegativeButton(getResources().getString(android.R.string.cancel));
			backConfirmDialog.setNegativeBtnListener(new BackConfirmCancelListener(this));
		}
		backConfirmDialog.show();
	}

	public void showAlert(String message) {
		// Builds a new builder on every call and keeps the latest one in alertDialog. It is not
		// cancelable, so the user has to press OK.
		FinanceDialog.Builder builder = alertDialog = new FinanceDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.finance_common_tip));
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setBtnText(getResources().getString(android.R.string.ok));
		builder.setButtonListener(new AlertButtonListener(this));
		builder.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves only when a bank is chosen, writing its name and position together.
		if (selectBank != null && !TextUtils.isEmpty(selectBank)){
			outState.putString("selectBank", selectBank.toString());
			outState.putInt("selectPos", selectPos);
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// When nothing was saved, getString yields null and getInt yields 0, so the handler
		// message is skipped.
		selectBank = savedInstanceState.getString("selectBank");
		selectPos = savedInstanceState.getInt("selectPos");
		// 有已选银行时交由 handler 处理
		if (selectBank != null && !TextUtils.isEmpty(selectBank)) {
			handler.sendEmptyMessage(1101);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	public void showProgress(String message) {
		// Unlike requestBankInfo, keeps a dialog that is already showing, along with its original
		// message.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, message, null, false);
			progressDialog.show();
		}
	}
	
	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void loadInitialData() {
		// A screen opened from auth loads the auth bank-card info behind a loading dialog. Any
		// other caller loads the bank list through requestBankInfo.
		if (fromAuth) {
			showProgress(getResources().getString(R.string.loading_tip));
			FinanceRequestManager.getInstance().getAuthBankCardInfo(new LoadSuccessCallback(this), new LoadErrorCallback(this));
		} else {
			requestBankInfo();
		}
	}

	@Override
	public void onTitleBackClick() {
		// The title back icon follows the same path as the system back key, including the exit
		// confirmation.
		onBackPressed();
	}
}
