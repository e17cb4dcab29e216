/*
 * Shows and edits the user's account contact details. onCreate builds the title bar and form, then
 * requests the current record. fillForm, reached through onAccountInfoLoaded, fills the fields,
 * keeps the record in accountInfo and attaches text watchers. collectForm reads the fields into an
 * UpdateAccountParam, validateForm checks it, and sendAccountInfo sends it; applyToQuery copies
 * saved values back into accountInfo, so hasChanges compares against them. The status field is
 * both the right title button's text color and the switch that makes Back open the save-or-discard
 * dialog.
 */
package com.baidu.finance.ui.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.finance.R;
import com.baidu.finance.model.AccountInfoQuery;
import com.baidu.finance.model.personal.UpdateAccountParam;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.mobstat.StatService;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import unnamed.BackClickListener2;
import unnamed.RightButtonClickListener;
import unnamed.AreaClickListener;
import unnamed.RetryClickListener;
import unnamed.SaveConfirmListener;
import unnamed.DiscardConfirmListener;
import unnamed.RequestCallback;
import unnamed.LoadSuccessListener;
import unnamed.SaveSuccessListener;
import unnamed.AddressWatcher;
import unnamed.FormWatcher;
import unnamed.MoneyUtils;
import unnamed.InputValidator;
import unnamed.MaxLengthTextWatcher;
import unnamed.FinanceRequestManager;

public class AccountInfoActivity extends BaseActivity {

	private TextView rightButton, areaView;
	private TextView nameView;
	private EditText mobileEdit, telProvinceEdit, telNumEdit, emailEdit, addressEdit;
	/**
	 * Holds an ARGB color. initTitleBar sets it to 0x40FFFFFF (white at alpha 0x40) and applies it
	 * to the right button. onKeyDown treats only the exact value 0xffffffff (opaque white) as
	 * "unsaved edits".
	 */
	private int status;
	private String provinceName, cityName;
	private Dialog progressDialog;
	private AccountInfoQuery accountInfo;
	/**
	 * Starts false. In the shown code it is reachable from outside only through getSavingFlag.
	 */
	private AtomicBoolean savingFlag = new AtomicBoolean(false);
	
	static String TAG = "AccountInfoActivity";

	// Static accessors for the activity's state
	public static int getStatus(AccountInfoActivity activity) {
		return activity.status;
	}

	/**
	 * Returns the stored value, so a caller can assign and use it in one expression. It does not
	 * recolor the button itself.
	 */
	public static int setStatus(AccountInfoActivity activity, int status) {
		activity.status = status;
		return status;
	}

	public static String setProvinceName(AccountInfoActivity activity, String provinceName) {
		activity.provinceName = provinceName;
		return provinceName;
	}

	public static void onAccountInfoLoaded(AccountInfoActivity activity, AccountInfoQuery info) {
		activity.fillForm(info);
	}

	public static boolean isFormValid(AccountInfoActivity activity, UpdateAccountParam info) {
		return activity.validateForm(info);
	}

	public static String setCityName(AccountInfoActivity activity, String cityName) {
		activity.cityName = cityName;
		return cityName;
	}

	public static void openDiscardDialog(AccountInfoActivity activity) {
		activity.showDiscardDialog();
	}

	public static void submitAccountInfo(AccountInfoActivity activity, UpdateAccountParam info) {
		activity.sendAccountInfo(info);
	}

	public static UpdateAccountParam buildUpdateParam(AccountInfoActivity activity) {
		return activity.collectForm();
	}

	public static void applySavedInfo(AccountInfoActivity activity, UpdateAccountParam info) {
		activity.applyToQuery(info);
	}

	public static AtomicBoolean getSavingFlag(AccountInfoActivity activity) {
		return activity.savingFlag;
	}

	public static String getProvinceName(AccountInfoActivity activity) {
		return activity.provinceName;
	}

	public static String getCityName(AccountInfoActivity activity) {
		return activity.cityName;
	}

	public static TextView getAreaView(AccountInfoActivity activity) {
		return activity.areaView;
	}

	public static void reloadAccountInfo(AccountInfoActivity activity) {
		activity.loadAccountInfo();
	}

	public static EditText getAddressEdit(AccountInfoActivity activity) {
		return activity.addressEdit;
	}

	public static AccountInfoQuery getAccountInfo(AccountInfoActivity activity) {
		return activity.accountInfo;
	}

	public static boolean checkChanges(AccountInfoActivity activity) {
		return activity.hasChanges();
	}

	public static TextView getRightButton(AccountInfoActivity activity) {
		return activity.rightButton;
	}

	public static void hideProgress(AccountInfoActivity activity) {
		activity.dismissProgress();
	}

	/**
	 * Launches this screen from any activity without extras.
	 */
	public static void start(Activity activity) {

		Intent intent = new Intent(activity, AccountInfoActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_info_layout);
		// Views must be found before loadAccountInfo, because the load shows the progress dialog
		// created in initViews.
		checkIntent();
		initTitleBar();
		initViews();
		loadAccountInfo();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//统计用户使用该activity的页面访问量。
		StatService.onPause(this);
	}

	private void checkIntent() {

		if (getIntent() == null) {

		}
	}

	private void initTitleBar() {

		TextView title = (TextView) findViewById(R.id.baidu_finance_title);
		title.setText(R.string.account_info);

		ImageView leftButton = (ImageView) findViewById(R.id.finance_title_left_btn);
		leftButton.setImageResource(R.drawable.back);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new BackClickListener2(AccountInfoActivity.this));
		
		rightButton = (TextView) findViewById(R.id.finance_title_right_btn);
		rightButton.setVisibility(View.VISIBLE);
		// This starts the button dimmed. Because this value is not 0xffffffff, Back leaves the
		// screen normally until status is changed.
		status = 0x40FFFFFF;
		rightButton.setTextColor(status);
		rightButton.setOnClickListener(new RightButtonClickListener(this));
	}

	private void initViews() {
		// Created once here and reused by showProgress and dismissProgress for both loading and
		// saving.
		progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
				getResources().getString(R.string.loading_tip), null, true);

		nameView = (TextView) findViewById(R.id.user_info_name);
		mobileEdit = (EditText) findViewById(R.id.user_info_mobile);
		telProvinceEdit = (EditText) findViewById(R.id.user_info_tel_province_code);
		telNumEdit = (EditText) findViewById(R.id.user_info_tel_num);
		emailEdit = (EditText) findViewById(R.id.user_info_email);

		areaView = (TextView) findViewById(R.id.address_info_area);
		addressEdit = (EditText) findViewById(R.id.address_info_detail);
		areaView.setOnClickListener(new AreaClickListener(AccountInfoActivity.this));//用于存放点击地址时的监听

		// The retry view is wired once. A later reload goes through loadAccountInfo again.
		findViewById(R.id.exception_try_again).setOnClickListener(new RetryClickListener(AccountInfoActivity.this));
	}
	
	/**
	 * Checks run in a fixed order, and only the first failing check shows its toast. Later checks
	 * then are skipped and the result stays false.
	 */
	private boolean validateForm(UpdateAccountParam info) {
		boolean ret = false;
		if (TextUtils.isEmpty(info.mobile)) {//非空判断
			Toast.makeText(AccountInfoActivity.this,R.string.address_info_mobile_hint, Toast.LENGTH_SHORT).show();
		} else if (!InputValidator.isValidMobile(info.mobile)) {
			Toast.makeText(AccountInfoActivity.this,R.string.mobile_format_tips, Toast.LENGTH_SHORT).show();
		} else if ((!TextUtils.isEmpty(info.tel_province_code) || !TextUtils.isEmpty(info.tel_number))
				&& !InputValidator.isValidTelephone(info.tel_province_code + "-" + info.tel_number)) {
			// Reached when either telephone part is filled and the joined "code-number" text
			// fails, e.g. "010" and "12345678" are tested as "010-12345678". A fully empty
			// telephone skips this check.
			Toast.makeText(AccountInfoActivity.this,R.string.telephone_format_tips, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(emailEdit.getText().toString())) {//邮箱非空判断
			// The email is read from emailEdit, not from info, and only emptiness is tested here.
			Toast.makeText(AccountInfoActivity.this,R.string.address_info_email_hint, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(provinceName) || TextUtils.isEmpty(cityName)) {//非空判断
			// The area comes from the provinceName and cityName fields, not from info. Both parts
			// are required.
			Toast.makeText(AccountInfoActivity.this, R.string.address_info_area_hint_two_level, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(addressEdit.getText().toString())) {
			Toast.makeText(AccountInfoActivity.this, R.string.contact_address_hint, Toast.LENGTH_SHORT).show();
		} else if (checkAddressLength()) {
			// True only if checkAddressLength passes. That method shows its own toast on failure.
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Takes a snapshot of the current field text plus the selected province and city. The
	 * read-only name is not included.
	 */
	private UpdateAccountParam collectForm() {
		UpdateAccountParam info = new UpdateAccountParam();
		info.mobile = mobileEdit.getText().toString();
		info.email = emailEdit.getText().toString();
		info.tel_province_code = telProvinceEdit.getText().toString();
		info.tel_number = telNumEdit.getText().toString();
		info.province_name = provinceName;
		info.city_name = cityName;
		info.address = addressEdit.getText().toString();
		return info;
	}
	
	/**
	 * Requires accountInfo to be non-null, which holds only after fillForm received a record. The
	 * name field is left untouched.
	 */
	private void applyToQuery(UpdateAccountParam info) {
		accountInfo.mobile = info.mobile;
		accountInfo.tel_province_code = info.tel_province_code;
		accountInfo.tel_number = info.tel_number;
		accountInfo.email = info.email;
		accountInfo.province_name = info.province_name;
		accountInfo.city_name = info.city_name;
		accountInfo.address = info.address;
	}
	
	/**
	 * The RequestCallback flag is true here and false in sendAccountInfo.
	 */
	private void loadAccountInfo() {
		showProgress();
		FinanceRequestManager.getInstance().queryAccountInfo(new LoadSuccessListener(this),
				new RequestCallback(this, true));
	}

	/**
	 * The same info object goes to SaveSuccessListener, so the values that were sent stay
	 * available when the request succeeds.
	 */
	private void sendAccountInfo(UpdateAccountParam info) {
		showProgress();
		FinanceRequestManager.getInstance().updateAccountInfo(info,
				new SaveSuccessListener(this, info),//更新后的账户信息
				new RequestCallback(this, false));
	}
	
	/**
	 * A null record is ignored: fields stay empty and accountInfo stays unset. Watchers are
	 * attached only after the setText calls, so filling the form does not trigger them.
	 */
	private void fillForm(AccountInfoQuery info) {//将请求到的数据填入表单
		if (info != null) {
			provinceName = info.province_name;
			cityName = info.city_name;
			accountInfo = info;

			nameView.setText(info.name);
			mobileEdit.setText(info.mobile);
			emailEdit.setText(info.email);
			telProvinceEdit.setText(info.tel_province_code);
			telNumEdit.setText(info.tel_number);
			// hasChanges builds the same "province city" string. With null parts, both sides
			// become "null null" and still match.
			areaView.setText(info.province_name + " " + info.city_name);
			addressEdit.setText(info.address);

			// Matches single characters in the two listed surrogate-pair ranges or in
			// U+2600–U+27FF. It is given only to the email and address watchers, with the
			// format_error message.
			Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", 
			        Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
			// One watcher instance is shared by every field, so any edit reaches the same handler.
			FormWatcher formWatcher = new FormWatcher(AccountInfoActivity.this);
			mobileEdit.addTextChangedListener(formWatcher);
			// Limits are mobile 11, email 60, area code 4, telephone number 8 and address 50. Each
			// has its own tip string.
			mobileEdit.addTextChangedListener(new MaxLengthTextWatcher(mobileEdit, 11, R.string.address_mobile_max_len_tips));

			emailEdit.addTextChangedListener(formWatcher);
			emailEdit.addTextChangedListener(new MaxLengthTextWatcher(emailEdit, 60, R.string.contact_email_max_len_tips,emoji, R.string.format_error));

			telProvinceEdit.addTextChangedListener(formWatcher);
			telProvinceEdit.addTextChangedListener(new MaxLengthTextWatcher(telProvinceEdit, 4, R.string.tel_province_code_tips));
			
			telNumEdit.addTextChangedListener(formWatcher);
			telNumEdit.addTextChangedListener(new MaxLengthTextWatcher(telNumEdit, 8, R.string.tel_num_tips));
			
			// The area is not typed, so it gets only the shared watcher and no length limit.
			areaView.addTextChangedListener(formWatcher);
			
			addressEdit.addTextChangedListener(formWatcher);
			addressEdit.addTextChangedListener(new MaxLengthTextWatcher(addressEdit, 50, R.string.account_address_detail_len_tips, emoji, R.string.format_error));
			addressEdit.addTextChangedListener(new AddressWatcher(AccountInfoActivity.this));
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the reference is dropped, so a showing window is not left
		// attached to a finishing activity. Later showProgress calls then do nothing.
		dismissProgress();
		progressDialog = null;
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//点击手机返回键
		// Back is consumed only in the 0xffffffff state. Any other key, or any other status, goes
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && status == 0xffffffff) {//如果右上角按钮处于0xffffffff状态，并且是返回键，
			showDiscardDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void showDiscardDialog() {//点击手机返回键弹出对话框
		BaiduFinanceDialogUtils.getDialogWithTitleTwoBtn(this,
				"提示", 
				"账户信息已修改，是否保存?", 
				"取消", 
				"保存", 
				new SaveConfirmListener(this),
				new DiscardConfirmListener(this))
				.show();
	}
	
	private void showProgress() {
		// The isShowing guard makes repeated calls harmless, e.g. when a save starts while the
		// dialog is still up.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private boolean hasChanges() {
		// Each field is compared with the last loaded or saved record, and any single difference
		// returns true. This needs accountInfo to be non-null.
		return !MoneyUtils.isEqual(emailEdit.getText().toString(), accountInfo.email)
				|| !MoneyUtils.isEqual(mobileEdit.getText().toString(), accountInfo.mobile)
				|| !MoneyUtils.isEqual(telProvinceEdit.getText().toString(), accountInfo.tel_province_code)
				|| !MoneyUtils.isEqual(telNumEdit.getText().toString(), accountInfo.tel_number)
				|| !MoneyUtils.isEqual(areaView.getText().toString(), accountInfo.province_name + " " + accountInfo.city_name)
				|| !MoneyUtils.isEqual(addressEdit.getText().toString(), accountInfo.address);
	}
	
	private boolean checkAddressLength() {
		boolean ret = false;
		// Province, city and address lengths are measured with MoneyUtils.getLength. The address
		// is also checked on its own.
		int totalLength = MoneyUtils.getLength(provinceName) + MoneyUtils.getLength(cityName) + MoneyUtils.getLength(addressEdit.getText().toString());
		int addressLength = MoneyUtils.getLength(addressEdit.getText().toString());
		// Example: lengths 3 + 3 + 50 = 56 pass this check, while 6 + 6 + 50 = 62 fail it. An
		// address of length 4 or 51 fails the next check.
		if (totalLength > 60) {
			Toast.makeText(AccountInfoActivity.this, R.string.account_address_detail_max_len_tips, Toast.LENGTH_SHORT).show();
		} else if (addressLength < 5 || addressLength > 50) {
			Toast.makeText(AccountInfoActivity.this, R.string.account_address_detail_len_tips, Toast.LENGTH_SHORT).show();
		} else {
			ret = true;
		}
		return ret;
	}
	
}
