/*
 * Adds, edits, deletes or sets as default one delivery address. mode chooses the variant: 1 edits
 * an address passed in the intent, while 2 and 3 add a new one with different buttons. onCreate
 * runs loadIntentData, initTitle, initViews and bindTextWatchers in that order, because each later
 * step reads mode or deliveryAddress. submit validates the form and sends an add or update
 * request. Delete and set-default are started by listeners through the access methods. Every
 * request shows the shared progress dialog and passes callbacks built from the current input.
 * editState stores the right button's text color, and onKeyDown reads it to decide whether to ask
 * before leaving.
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
import android.widget.Toast;

import com.baidu.finance.R;
import com.baidu.finance.model.AddDeliveryAddressParam;
import com.baidu.finance.model.ContactQuery;
import com.baidu.finance.model.ContactQuery.DeliveryAddress;
import com.baidu.finance.model.DeleteDeliveryAddressParam;
import com.baidu.finance.model.SetDefaultDeliveryAddressParam;
import com.baidu.finance.model.UpdateDeliveryAddressParam;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.mobstat.StatService;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import unnamed.MoneyUtils;
import unnamed.FinanceRequestManager;
import unnamed.AreaManager;
import unnamed.DeliveryAddressBackClickListener;
import unnamed.DeliveryAddressSaveClickListener;
import unnamed.DeliveryAreaClickListener;
import unnamed.AddAddressClickListener;
import unnamed.SetDefaultAddressClickListener;
import unnamed.DeleteAddressClickListener;
import unnamed.DeliveryAddressDiscardClickListener;
import unnamed.DeliveryAddressDialogSaveClickListener;
import unnamed.AddDeliveryAddressRequestSuccessListener;
import unnamed.AddDeliveryAddressRequestFailListener;
import unnamed.AddressMaxLengthTextWatcher;
import unnamed.DeleteDeliveryAddressRequestSuccessListener;
import unnamed.SetDefaultDeliveryAddressRequestSuccessListener;
import unnamed.UpdateDeliveryAddressRequestSuccessListener;

public class EditDeliveryAddressActivity extends BaseActivity {

	static String TAG = EditDeliveryAddressActivity.class.getSimpleName();
	private TextView rightButton;
	private EditText nameInput;
	private EditText mobileInput;
	private EditText zipInput;
	private TextView areaView;
	private EditText detailInput;
	private Dialog progressDialog;
	private DeliveryAddress deliveryAddress;
	/**
	 * Kept apart from areaView, which shows a name. It starts from the passed address's area_code
	 * or "", is replaced through setAreaCode, and goes into the add and update params and into
	 * buildAddress.
	 */
	private String areaCode;
	/**
	 * 1 is edit; 2 and 3 are add. It defaults to 2 when the intent carries no such extra.
	 */
	private int mode;
	// text color of the title's right button
	private int editState;
	/**
	 * This class only creates the flag and hands it out through getSubmitting; it never reads it
	 * itself.
	 */
	private AtomicBoolean submitting = new AtomicBoolean(false);

	// Accessors for the listener and callback classes in the unnamed package.
	public static int getEditState(EditDeliveryAddressActivity activity) {
		return activity.editState;
	}

	/**
	 * Returns the assigned value, so callers can use it the way they would use an assignment
	 * expression.
	 */
	public static int setEditState(EditDeliveryAddressActivity activity, int editState) {
		activity.editState = editState;
		return editState;
	}

	public static DeliveryAddress accessBuildAddress(EditDeliveryAddressActivity activity, String addressId,
			String isDefault) {
		return activity.buildAddress(addressId, isDefault);
	}

	public static String setAreaCode(EditDeliveryAddressActivity activity, String areaCode) {
		activity.areaCode = areaCode;
		return areaCode;
	}

	public static void accessSendDelete(EditDeliveryAddressActivity activity, DeleteDeliveryAddressParam cp) {
		activity.sendDelete(cp);
	}

	public static void accessSendSetDefault(EditDeliveryAddressActivity activity, SetDefaultDeliveryAddressParam cp) {
		activity.sendSetDefault(cp);
	}

	public static void accessShowDiscardDialog(EditDeliveryAddressActivity activity) {
		activity.showDiscardDialog();
	}

	public static void accessSubmit(EditDeliveryAddressActivity activity) {
		activity.submit();
	}

	public static AtomicBoolean getSubmitting(EditDeliveryAddressActivity activity) {
		return activity.submitting;
	}

	public static String getAreaCode(EditDeliveryAddressActivity activity) {
		return activity.areaCode;
	}

	public static TextView getAreaView(EditDeliveryAddressActivity activity) {
		return activity.areaView;
	}

	public static boolean accessIsChanged(EditDeliveryAddressActivity activity) {
		return activity.isChanged();
	}

	public static TextView getRightButton(EditDeliveryAddressActivity activity) {
		return activity.rightButton;
	}

	public static void accessDismissProgress(EditDeliveryAddressActivity activity) {
		activity.dismissProgress();
	}

	public static DeliveryAddress getDeliveryAddress(EditDeliveryAddressActivity activity) {
		return activity.deliveryAddress;
	}

	public static void start(Activity activity, int mode,
			DeliveryAddress deliveryAddress, int requestCode) {
		// The extra keys must match those read in loadIntentData.
		Intent intent = new Intent(activity, EditDeliveryAddressActivity.class);
		intent.putExtra("delivery_address", deliveryAddress);
		intent.putExtra("address_mode", mode);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_address_layout);
		loadIntentData();
		initTitle();
		initViews();
		bindTextWatchers();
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
			mode = intent.getIntExtra("address_mode", 2);
			deliveryAddress = (DeliveryAddress) intent
					.getSerializableExtra("delivery_address");
			// Editing needs an existing address, so mode 1 without one calls finish. Otherwise
			// areaCode is seeded so it is never null for the later param builders.
			if (mode == 1 && deliveryAddress == null) {
				finish();
				return;
			} else {
				if (deliveryAddress != null) {
					areaCode = deliveryAddress.area_code;
				} else {
					areaCode = "";
				}
			}
		}
	}

	private void initTitle() {
		TextView titleView = (TextView) findViewById(R.id.baidu_finance_title);
		// Modes 2 and 3 get the add title, and all others the edit title. Only modes 1 and 2 show
		// the right button with the dim color. In mode 3, editState keeps its default 0 unless a
		// listener sets it.
		if (mode == 2 || mode == 3) {
			titleView.setText(R.string.add_address_info);
		} else {
			titleView.setText(R.string.edit_address_info);
		}
		ImageView backButton = (ImageView) findViewById(R.id.finance_title_left_btn);
		backButton.setImageResource(R.drawable.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new DeliveryAddressBackClickListener(this));
		rightButton = (TextView) findViewById(R.id.finance_title_right_btn);
		if (mode == 2 || mode == 1) {
			rightButton.setVisibility(View.VISIBLE);
			// semi-transparent white
			rightButton.setTextColor(editState = 0x40FFFFFF);
		}
		// The click listener is attached even when the button stays hidden.
		rightButton.setOnClickListener(new DeliveryAddressSaveClickListener(this));
	}

	private void initViews() {
		progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
				getResources().getString(R.string.loading_tip), null, true);
		nameInput = (EditText) findViewById(R.id.address_info_name);
		mobileInput = (EditText) findViewById(R.id.address_info_mobile);
		zipInput = (EditText) findViewById(R.id.address_info_zip);
		areaView = (TextView) findViewById(R.id.address_info_area);
		detailInput = (EditText) findViewById(R.id.address_info_detail);
		areaView.setOnClickListener(new DeliveryAreaClickListener(this));
		// Mode 2 adds no body buttons. Mode 3 shows the add button, and any other mode shows
		// set-default and delete. An address whose is_default is "1" gets a disabled default
		// button with no listener.
		if (mode != 2) {
			if (mode == 3) {
				View addButton = findViewById(R.id.add_address_btn);
				addButton.setVisibility(View.VISIBLE);
				addButton.setOnClickListener(new AddAddressClickListener(this));
			} else {
				View defaultButton = findViewById(R.id.set_default_address_btn);
				defaultButton.setVisibility(View.VISIBLE);
				if (deliveryAddress != null
						&& "1".equals(deliveryAddress.is_default)) {
					defaultButton.setEnabled(false);
				} else {
					defaultButton.setOnClickListener(new SetDefaultAddressClickListener(this));
				}
				View deleteButton = findViewById(R.id.delete_address_btn);
				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.setOnClickListener(new DeleteAddressClickListener(this));
			}
		}
	}

	private void bindTextWatchers() {
		// Both branches attach the same watchers. Name is limited to 16 characters, mobile to 11,
		// zip to 6 and detail to 64, and name and detail are also checked against the pattern. The
		// area view's watcher gets no limit.
		if (mode == 3) {
			Pattern emojiPatern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
			nameInput.addTextChangedListener(new AddressMaxLengthTextWatcher(this, nameInput,
					16, R.string.address_name_max_len_tips, emojiPatern,
					R.string.name_format_tips));
			mobileInput.addTextChangedListener(new AddressMaxLengthTextWatcher(this,
					mobileInput, 11, R.string.address_mobile_max_len_tips));
			zipInput.addTextChangedListener(new AddressMaxLengthTextWatcher(this, zipInput,
					6, R.string.address_zip_code_max_len_tips));
			areaView.addTextChangedListener(new AddressMaxLengthTextWatcher(this, areaView));
			detailInput.addTextChangedListener(new AddressMaxLengthTextWatcher(this, detailInput,
					64, R.string.address_detail_max_len_tips, emojiPatern,
					R.string.address_detail_format_tips));
		} else {
			// The fields are prefilled before any watcher is attached, so these setText calls do
			// not fire the watchers.
			if (mode == 1 && deliveryAddress != null) {
				nameInput.setText(deliveryAddress.name);
				mobileInput.setText(deliveryAddress.mobile);
				zipInput.setText(deliveryAddress.zip_code);
				// The area is shown as the name AreaManager looks up for the code. isChanged
				// compares against the same lookup, so a freshly loaded form does not count as
				// changed.
				areaView.setText(AreaManager.getInstance().getAreaName(deliveryAddress.area_code));
				detailInput.setText(deliveryAddress.address);
			}
			Pattern emojiPatern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
			nameInput.addTextChangedListener(new AddressMaxLengthTextWatcher(this, nameInput,
					16, R.string.address_name_max_len_tips, emojiPatern,
					R.string.name_format_tips));
			mobileInput.addTextChangedListener(new AddressMaxLengthTextWatcher(this,
					mobileInput, 11, R.string.address_mobile_max_len_tips));
			zipInput.addTextChangedListener(new AddressMaxLengthTextWatcher(this, zipInput,
					6, R.string.address_zip_code_max_len_tips));
			areaView.addTextChangedListener(new AddressMaxLengthTextWatcher(this, areaView));
			detailInput.addTextChangedListener(new AddressMaxLengthTextWatcher(this, detailInput,
					64, R.string.address_detail_max_len_tips, emojiPatern,
					R.string.address_detail_format_tips));
		}
	}

	private void submit() {
		// Mode 1 updates and modes 2 and 3 add; any other mode does nothing. A param that fails
		// validation is not sent.
		switch (mode) {
		case 1:
			UpdateDeliveryAddressParam updateCP = buildUpdateParam();
			if (isUpdateValid(updateCP)) {
				sendUpdate(updateCP);
			}
			break;
		case 2:
		case 3:
			AddDeliveryAddressParam addCP = buildAddParam();
			if (isAddValid(addCP)) {
				sendAdd(addCP);
			}
			break;
		default:
			break;
		}

	}

	protected UpdateDeliveryAddressParam buildUpdateParam() {
		UpdateDeliveryAddressParam cp = new UpdateDeliveryAddressParam();
		// Dereferences deliveryAddress, which loadIntentData requires to be present in mode 1, the
		// only mode that calls this.
		cp.address_id = deliveryAddress.address_id;
		cp.name = nameInput.getText().toString();
		cp.mobile = mobileInput.getText().toString();
		cp.zip_code = zipInput.getText().toString();
		cp.area_code = areaCode;
		cp.address = detailInput.getText().toString();
		return cp;
	}

	protected AddDeliveryAddressParam buildAddParam() {
		AddDeliveryAddressParam cp = new AddDeliveryAddressParam();
		cp.name = nameInput.getText().toString();
		cp.mobile = mobileInput.getText().toString();
		cp.zip_code = zipInput.getText().toString();
		cp.area_code = areaCode;
		cp.address = detailInput.getText().toString();
		return cp;
	}

	/**
	 * Delete and set-default identify the address only by address_id, taken from the address
	 * passed in the intent.
	 */
	public DeleteDeliveryAddressParam buildDeleteParam() {
		DeleteDeliveryAddressParam cp = new DeleteDeliveryAddressParam();
		cp.address_id = deliveryAddress.address_id;
		return cp;
	}

	public SetDefaultDeliveryAddressParam buildSetDefaultParam() {
		SetDefaultDeliveryAddressParam cp = new SetDefaultDeliveryAddressParam();
		cp.address_id = deliveryAddress.address_id;
		return cp;
	}

	private boolean isAddValid(AddDeliveryAddressParam addCP) {
		// Zip code is optional. Name, mobile, area code and detail must all be non-empty.
		boolean hasValue = false;
		hasValue = !TextUtils.isEmpty(addCP.name)
				&& !TextUtils.isEmpty(addCP.mobile)
				&& !TextUtils.isEmpty(addCP.area_code)
				&& !TextUtils.isEmpty(addCP.address);
		if (!hasValue) {
			Toast.makeText(this, R.string.address_input_tips, Toast.LENGTH_SHORT).show();
		}
		return hasValue;
	}

	/**
	 * Same checks as isAddValid, plus a non-empty address_id; zip code stays optional here too.
	 */
	private boolean isUpdateValid(UpdateDeliveryAddressParam updateCP) {
		boolean hasValue = false;
		hasValue = !TextUtils.isEmpty(updateCP.address_id)
				&& !TextUtils.isEmpty(updateCP.name)
				&& !TextUtils.isEmpty(updateCP.mobile)
				&& !TextUtils.isEmpty(updateCP.area_code)
				&& !TextUtils.isEmpty(updateCP.address);
		if (!hasValue) {
			Toast.makeText(this, R.string.address_input_tips, Toast.LENGTH_SHORT).show();
		}
		return hasValue;
	}

	private void sendAdd(AddDeliveryAddressParam cp) {
		showProgress();
		// The success listener gets a local snapshot with an empty id and is_default "0", because
		// the new address's id is not known on this side.
		FinanceRequestManager.getInstance().addDeliveryAddress(cp, new AddDeliveryAddressRequestSuccessListener(this, buildAddress("", "0")),
                new AddDeliveryAddressRequestFailListener(this));
	}

	private void sendUpdate(UpdateDeliveryAddressParam cp) {
		showProgress();
		// The snapshot keeps the original id and default flag, since an update changes neither.
		// The add, update, delete and set-default requests all use
		// AddDeliveryAddressRequestFailListener for failure.
		FinanceRequestManager.getInstance().updateDeliveryAddress(cp, new UpdateDeliveryAddressRequestSuccessListener(this, buildAddress(deliveryAddress.address_id,
                deliveryAddress.is_default)), new AddDeliveryAddressRequestFailListener(this));
	}

	private void sendDelete(DeleteDeliveryAddressParam cp) {
		showProgress();
        FinanceRequestManager.getInstance().deleteDeliveryAddress(cp, new DeleteDeliveryAddressRequestSuccessListener(this),
                new AddDeliveryAddressRequestFailListener(this));
	}

	private void sendSetDefault(SetDefaultDeliveryAddressParam cp) {
		showProgress();
        FinanceRequestManager.getInstance().setDefaultDeliveryAddress(cp, new SetDefaultDeliveryAddressRequestSuccessListener(this),
                new AddDeliveryAddressRequestFailListener(this));
	}

	private DeliveryAddress buildAddress(String addressId, String isDefault) {
        DeliveryAddress address = new ContactQuery().new DeliveryAddress();
		address.address_id = addressId;
		address.name = nameInput.getText().toString();
		address.mobile = mobileInput.getText().toString();
		// display_mobile is filled with the same raw mobile text as mobile.
		address.display_mobile = mobileInput.getText().toString();
		address.address = detailInput.getText().toString();
		address.area_code = areaCode;
		address.zip_code = zipInput.getText().toString();
		address.is_default = isDefault;
		return address;
	}

	@Override
	protected void onDestroy() {
		dismissProgress();
		progressDialog = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the key while the dialog is shown keeps the activity open until the user picks
		// a button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// -1 is opaque white
			if (editState == -1) {
				showDiscardDialog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showDiscardDialog() {
		Dialog dialog = BaiduFinanceDialogUtils.getDialogWithTitleTwoBtn(
				this, "提示",
				"收货地址已经修改，是否保存?", "取消",
				"保存", new DeliveryAddressDiscardClickListener(this), new DeliveryAddressDialogSaveClickListener(this));
		dialog.show();
	}

	private void showProgress() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Compares each original field with the current input, using "" for every original when there
	 * is no address. In add mode any non-empty field therefore counts as a change; for example,
	 * typing "A" as the name makes this true. The area is compared by its looked-up name, and the
	 * checks stop at the first difference.
	 */
	private boolean isChanged() {
		boolean changed =  !MoneyUtils.isEqual(deliveryAddress == null ? "" : deliveryAddress.name, nameInput.getText()
                .toString());
        return changed || !MoneyUtils.isEqual(deliveryAddress == null ? "" : deliveryAddress.mobile, mobileInput.getText()
				.toString())
				|| !MoneyUtils.isEqual(deliveryAddress == null ? "" : deliveryAddress.zip_code, zipInput.getText().toString())
				|| !MoneyUtils.isEqual(deliveryAddress == null ? "" : AreaManager.getInstance()
						.getAreaName(deliveryAddress.area_code), areaView.getText().toString())
				|| !MoneyUtils.isEqual(deliveryAddress == null ? "" : deliveryAddress.address, detailInput.getText()
                .toString());
	}

}
