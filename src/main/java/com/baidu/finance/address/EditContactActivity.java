/*
 * Shows a contact's name and lets the user edit its mobile number and email, then sends the edited
 * values with FinanceRequestManager.setContact. Callers launch it through start, which puts the
 * UserInfo and a mode into the intent; onCreate reads them back, then builds the title and the
 * input views. The listener and callback classes reach the inputs and the private steps
 * (buildParam, hasMobile, submit, showDiscardDialog, dismissProgress) through the static access
 * methods. A single progress dialog is created in initViews, shown when a request starts, and
 * dismissed by the callbacks or in onDestroy.
 */
package com.baidu.finance.address;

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

import com.baidu.finance.R;
import com.baidu.finance.model.ContactQuery;
import com.baidu.finance.model.ContactQuery.UserInfo;
import com.baidu.finance.model.SetContactParam;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.mobstat.StatService;

import java.util.regex.Pattern;

import unnamed.MaxLengthTextWatcher;
import unnamed.MoneyUtils;
import unnamed.FinanceRequestManager;
import unnamed.EditContactBackClickListener;
import unnamed.EditContactSubmitClickListener;
import unnamed.EditContactDiscardClickListener;
import unnamed.EditContactSaveClickListener;
import unnamed.EditContactRequestFailCallback;
import unnamed.EditContactRequestSuccessCallback;
import unnamed.OnGetSubmitableListener;

public class EditContactActivity extends BaseActivity {

	static String TAG = EditContactActivity.class.getSimpleName();
	/**
	 * Values loaded from the intent; they prefill the inputs, are compared against the inputs in
	 * onKeyDown, and supply the name in buildUserInfo. When an intent is present, loadIntentData
	 * leaves this non-null.
	 */
	private UserInfo userInfo;
	private TextView nameView;
	private EditText mobileInput;
	private EditText emailInput;
	private Dialog progressDialog;
	/**
	 * 2 selects the add-contact title and any other value the edit title; it defaults to 2 when
	 * the intent has no such extra.
	 */
	private int mode;

	// Accessors for the listener and callback classes in the unnamed package.
	public static EditText getMobileInput(EditContactActivity activity) {
		return activity.mobileInput;
	}

	public static boolean accessHasMobile(EditContactActivity activity, SetContactParam setParam) {
		return activity.hasMobile(setParam);
	}

	public static UserInfo getUserInfo(EditContactActivity activity) {
		return activity.userInfo;
	}

	public static void accessSubmit(EditContactActivity activity, SetContactParam setParam) {
		activity.submit(setParam);
	}

	public static EditText getEmailInput(EditContactActivity activity) {
		return activity.emailInput;
	}

	public static void accessShowDiscardDialog(EditContactActivity activity) {
		activity.showDiscardDialog();
	}

	public static SetContactParam accessBuildParam(EditContactActivity activity) {
		return activity.buildParam();
	}

	public static void accessDismissProgress(EditContactActivity activity) {
		activity.dismissProgress();
	}

	public static void start(Activity activity, UserInfo userInfo, int mode,
							 int requestCode) {
		// The extra keys written here must match the ones read in loadIntentData, or the screen
		// falls back to its defaults.
		Intent intent = new Intent(activity, EditContactActivity.class);
		intent.putExtra("user_info", userInfo);
		intent.putExtra("contace_mode", mode);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_contact_layout);
		// Must run before initTitle, which reads mode, and before initViews, which reads userInfo.
		loadIntentData();
		initTitle();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	};

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			userInfo = (UserInfo) intent.getExtras().getSerializable("user_info");
			mode = intent.getIntExtra("contace_mode", 2);
			if (userInfo == null) {
				// UserInfo is an inner class, so an empty instance is created through a
				// ContactQuery; this keeps the field dereferences in onKeyDown and buildUserInfo
				// from hitting null.
				userInfo = new ContactQuery().new UserInfo();
			}
		}
	}

	private void initTitle() {
		TextView titleView = (TextView) findViewById(R.id.baidu_finance_title);
		if (mode == 2) {
			titleView.setText(R.string.add_contact);
		} else {
			titleView.setText(R.string.edit_contact);
		}
		ImageView leftButton = (ImageView) findViewById(R.id.finance_title_left_btn);
		leftButton.setImageResource(R.drawable.back);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new EditContactBackClickListener(this));
	}

	private void initViews() {
		// Created once and reused; showProgress and dismissProgress only toggle this instance.
		progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
				getResources().getString(R.string.loading_tip), null, true);
		nameView = (TextView) findViewById(R.id.user_info_name);
		mobileInput = (EditText) findViewById(R.id.user_info_mobile);
		emailInput = (EditText) findViewById(R.id.user_info_email);
		if (userInfo != null) {
			nameView.setText(userInfo.name);
			mobileInput.setText(userInfo.mobile);
			emailInput.setText(userInfo.email);
		}
		Pattern emojiPatern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
		OnGetSubmitableListener os = new OnGetSubmitableListener(this);
		// Email is capped at 60 characters and also checked against the pattern, with its own
		// format-error message. Mobile only gets the 11-character cap.
		emailInput.addTextChangedListener(new MaxLengthTextWatcher(emailInput,
				60, R.string.contact_email_max_len_tips, emojiPatern,
				R.string.format_error));
		mobileInput.addTextChangedListener(new MaxLengthTextWatcher(mobileInput,
				11, R.string.address_mobile_max_len_tips));
		// One OnGetSubmitableListener instance is shared by both fields and registered after the
		// length watchers on each.
		emailInput.addTextChangedListener(os);
		mobileInput.addTextChangedListener(os);
		findViewById(R.id.edit_contact_btn).setOnClickListener(new EditContactSubmitClickListener(this));
	}

	/**
	 * Returns false when mobile is null or "" and true for any other text, including whitespace
	 * only.
	 */
	private boolean hasMobile(SetContactParam setParam) {
		if (TextUtils.isEmpty(setParam.mobile)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Holds only the current mobile and email text; the name is not part of the request.
	 */
	private SetContactParam buildParam() {
		SetContactParam setParam = new SetContactParam();
		setParam.mobile = mobileInput.getText().toString();
		setParam.email = emailInput.getText().toString();
		return setParam;
	}

	private void submit(SetContactParam setParam) {
		// The progress dialog is shown before the request. The success callback gets a UserInfo
		// snapshot taken now, so later edits do not change what it receives.
		showProgress();
		FinanceRequestManager.getInstance().setContact(setParam, new EditContactRequestSuccessCallback(this, buildUserInfo()), new EditContactRequestFailCallback(this));
	}

	@Override
	protected void onDestroy() {
		// Dismisses a showing dialog while the window still exists; clearing the field then turns
		// later showProgress and dismissProgress calls into no-ops.
		dismissProgress();
		progressDialog = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The discard dialog appears only if mobile or email differs from the loaded values.
			// The key event is consumed when the dialog is shown, otherwise it goes to super.
			if (!MoneyUtils.isEqual(mobileInput.getText().toString(), userInfo.mobile)
					|| !MoneyUtils.isEqual(emailInput.getText().toString(),
							userInfo.email)) {
				showDiscardDialog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showDiscardDialog() {
		// The discard and save listeners are passed in that order, after the title, message and
		// two button labels.
		Dialog dialog = BaiduFinanceDialogUtils.getDialogWithTitleTwoBtn(
				this, "提示",
				"联系人信息已经修改，是否保存?", "取消",
				"保存", new EditContactDiscardClickListener(this), new EditContactSaveClickListener(this));
		dialog.show();
	}

	private void showProgress() {
		// Showing an already visible dialog is skipped, so repeated submits do not stack calls.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private UserInfo buildUserInfo() {
        // The name is copied from the loaded contact because this screen does not edit it; mobile
        // and email come from the inputs.
        UserInfo userInfo = new ContactQuery().new UserInfo();
		userInfo.name = this.userInfo.name;
		userInfo.mobile = mobileInput.getText().toString();
		userInfo.email = emailInput.getText().toString();
		return userInfo;
	}
}
