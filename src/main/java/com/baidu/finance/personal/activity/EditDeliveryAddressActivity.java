/*
 * Runs one screen that adds, edits or picks a delivery address, chosen by the mode extra.
 * parseIntent reads the mode and an optional PersonalInfoLocal, and that choice sets the title,
 * the visible buttons and whether the fields are pre-filled. A TextWatcher on each field compares
 * the form against the starting address and stores the result in rightTextColor, which also serves
 * as the changed/unchanged flag for saving and leaving. Save, set-default and delete each build a
 * parameter object, show the loading dialog and send a Retrofit request. The callbacks hide the
 * dialog, toast the outcome and set a result Intent for the caller.
 */
package com.baidu.finance.personal.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.api.ApiCallback;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.ResultException;
import com.sylara.finance.base.BaseActivity;
import com.baidu.finance.model.AddressModel;
import com.baidu.finance.model.CommonResponseModel;
import com.baidu.finance.model.ContactQuery;
import com.baidu.finance.model.personal.AddDeliveryAddress;
import com.baidu.finance.model.personal.AddDeliveryAddressParam;
import com.baidu.finance.model.personal.DeleteDeliveryAddressParam;
import com.baidu.finance.model.personal.PersonalInfoLocal;
import com.baidu.finance.model.personal.SetDefaultDeliveryAddressParam;
import com.baidu.finance.model.personal.UpdateDeliveryAddressParam;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import unnamed.MoneyUtils;
import home.cards.ToastUtils;
import com.sylara.finance.widget.titlebar.TitleBar;

import unnamed.AreaManager;
import gpt.AreaPicker;
import gpt.ValidateUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditDeliveryAddressActivity extends BaseActivity {
	
	/**
	 * In EDIT mode the set-default and delete buttons are shown and saving sends an update. In ADD
	 * mode only the title-bar save is shown. In SELECT mode a separate add button is shown and the
	 * title-bar save stays hidden. Both ADD and SELECT save through the add request.
	 */
	public static final int EDIT_ADDRESS_MODE = 1;
	public static final int ADD_ADDRESS_MODE = 2;
	public static final int SELECT_ADDRESS_MODE = 3;
	
	private static final int REQUEST_CODE_EDIT = 100;
	private static final int REQUEST_CODE_ADD = 101;
	
	/**
	 * These keys are shared by both start helpers and parseIntent, so they must stay in step.
	 */
	private static final String EXTRA_ADDRESS_MODE = "address_mode";
	private static final String EXTRA_DELIVERY_ADDRESS = "delivery_address";
	
	private int addressMode;
	/**
	 * This is the baseline isFormChanged compares against and the source of the address id. A
	 * successful update replaces it with the saved values.
	 */
	private PersonalInfoLocal address;
	
	private Dialog loadingDialog;
	
	private TitleBar titleBar;
	private EditText nameEdit;
	private EditText mobileEdit;
	private EditText zipEdit;
	private TextView areaText;
	private EditText detailEdit;
	
	/**
	 * Holds the area code chosen in the picker, not the name shown in areaText. Add and update
	 * requests send this code.
	 */
	String areaCode;
	// 0x40000000 为半透明（表单未修改），0xFF000000 为黑色（表单已修改）
    int	rightTextColor;
    /**
     * Set when the area picker opens and cleared on selection or cancel, so taps made while the
     * picker is open are ignored.
     */
    AtomicBoolean selecting = new AtomicBoolean(false);
	
	static String TAG = "EditDeliveryAddressActivity";

	/**
	 * Starts the screen without asking for a result, so the setResult calls in the callbacks have
	 * no receiver in this path.
	 */
	public static void startEditDeliveryAddressActivity(Activity activity,
			int addressMode, ContactQuery.DeliveryAddress deliveryAddress) {
		Intent intent = new Intent(activity, EditDeliveryAddressActivity.class);
		intent.putExtra(EXTRA_DELIVERY_ADDRESS, deliveryAddress);
		intent.putExtra(EXTRA_ADDRESS_MODE, addressMode);
		activity.startActivity(intent);
	}
	
	/**
	 * The caller gets RESULT_OK with a "data" PersonalInfoLocal after an add, update or
	 * set-default. After a delete it gets "type" 1 and "address_id".
	 */
	public static void startEditDeliveryAddressActivityForResult(Activity activity,
			int addressMode, PersonalInfoLocal address, int requestCode) {
		Intent intent = new Intent(activity, EditDeliveryAddressActivity.class);
		intent.putExtra(EXTRA_DELIVERY_ADDRESS, address);
		intent.putExtra(EXTRA_ADDRESS_MODE, addressMode);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_address_layout);
		// parseIntent must run first because the title bar, views and watchers all branch on
		// addressMode and address. bindTextWatchers must follow initViews because it uses the
		// fields found there.
		parseIntent();
		initTitleBar();
		initViews();
		bindTextWatchers();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private void parseIntent() {
		Intent intent = getIntent();
		if (null != intent) {
			// A missing mode extra falls back to ADD mode.
			addressMode = intent.getIntExtra(EXTRA_ADDRESS_MODE, ADD_ADDRESS_MODE);
			address = (PersonalInfoLocal)intent.getSerializableExtra(EXTRA_DELIVERY_ADDRESS);
			if(addressMode == EDIT_ADDRESS_MODE && address == null) {
				// finish() only schedules closing. The rest of onCreate still runs with a null
				// address.
				finish();
			} else if(address != null) {
				areaCode = address.getArea_code(); 
			} else {
				areaCode = "";
			}
		}
	}
	
	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.edit_address_title);
		titleBar.setLeftImgVisibility(View.VISIBLE);
		titleBar.setLeftImageResource(R.mipmap.titlebar_back);
		if(addressMode == ADD_ADDRESS_MODE
				|| addressMode == SELECT_ADDRESS_MODE) {
			titleBar.setTitle(getResources().getString(R.string.add_address_info));
		} else {
			titleBar.setTitle(getResources().getString(R.string.edit_address_info));
		}
		// When the form has unsaved changes, the back arrow asks whether to save first. Otherwise
		// it closes at once.
		titleBar.setLeftImgClickListener(v -> {
			if (rightTextColor == 0xFF000000) {
				showSaveConfirm();
			} else {
				finish();
			}
		});
		
		titleBar.setRightText("保存");
		
		// 只有新增和编辑地址需要有保存按钮
		if(addressMode == ADD_ADDRESS_MODE
				|| addressMode == EDIT_ADDRESS_MODE) {
			titleBar.setRightTextVisibility(View.VISIBLE);
			// The form starts in the unchanged state, so the save text is dimmed. In SELECT mode
			// rightTextColor stays 0 until the first text change.
			rightTextColor = 0x40000000;
			titleBar.setRightTextColor(rightTextColor);
		}
		titleBar.setRightTextClickListener(v -> {
			// A tap while the form is unchanged does nothing. Any other colour value submits.
			if (rightTextColor != 0x40000000) {
				submitForm();
			}
		});
	}
	
	private void initViews() {
		// One loading dialog is created here and reused by showLoading and hideLoading for every
		// request. onDestroy drops it.
		loadingDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
				getResources().getString(R.string.loading_tip),
				null, true);
		
		nameEdit = (EditText) findViewById(R.id.address_info_name);
		mobileEdit = (EditText) findViewById(R.id.address_info_mobile);
		zipEdit = (EditText) findViewById(R.id.address_info_zip);
		areaText = (TextView) findViewById(R.id.address_info_area);
		detailEdit = (EditText) findViewById(R.id.address_info_detail);
		// 防止重复弹出省市区选择框
		areaText.setOnClickListener(v -> {
			if (selecting.compareAndSet(false, true)) {
				// The picker is opened with the model looked up from the current areaCode. An
				// empty code is passed when nothing has been picked yet.
				AddressModel model = AreaManager.getInstance().getAreaModel(areaCode);
				new AreaPicker(this, getResources().getString(R.string.address_select_title)) {
					@Override
					public void onAreaSelected(String code, String name) {
						// Setting the area name fires the areaText watcher, which recomputes the
						// changed state. areaCode is assigned right after.
						areaText.setText(name);
						areaCode = code;
						selecting.set(false);
					}

					@Override
					public void onCancel() {
						selecting.set(false);
					}
				}.show(model);
			}
		});
		if(addressMode == ADD_ADDRESS_MODE) {
			
		} else if(addressMode == SELECT_ADDRESS_MODE) {
			View addBtn = findViewById(R.id.add_address_btn);
			addBtn.setVisibility(View.VISIBLE);
			addBtn.setOnClickListener(v -> submitForm());
		} else {
			View setDefaultBtn = findViewById(R.id.set_default_address_btn);
			setDefaultBtn.setVisibility(View.VISIBLE);
			// 如果是默认地址则不允许点击
			if(address != null && "1".equals(address.getIs_default())) {
				// The current default address gets a disabled button and no listener.
				setDefaultBtn.setEnabled(false);
			} else {
				setDefaultBtn.setOnClickListener(v -> setDefaultAddress(buildSetDefaultDeliveryAddressParam()));
			}
			View deleteBtn = findViewById(R.id.delete_address_btn);
			deleteBtn.setVisibility(View.VISIBLE);
			// Delete needs confirmation. The first dialog button is given no action, and only the
			// second one sends the request.
			deleteBtn.setOnClickListener(v -> BaiduFinanceDialogUtils.getDialogWithTitleTwoBtn(this, "提示",
					"确认删除收货地址？",
					"取消",
					"确认",
					null,
					view -> deleteAddress(buildDeleteDeliveryAddressParam()))
					.show());
		}
		
	}
	
	private void bindTextWatchers() {
		if(addressMode == SELECT_ADDRESS_MODE) {
			// Only the name and detail fields get this pattern. Mobile, zip and area are checked
			// by length only.
			Pattern forbiddenPattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",  
					Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
			nameEdit.addTextChangedListener(new DeliveryAddressWatcher(nameEdit, 16, R.string.address_name_max_len_tips,
					forbiddenPattern, R.string.name_format_tips));
			mobileEdit.addTextChangedListener(new DeliveryAddressWatcher(mobileEdit, 11, R.string.address_mobile_max_len_tips));
			zipEdit.addTextChangedListener(new DeliveryAddressWatcher(zipEdit, 6, R.string.address_zip_code_max_len_tips));
			areaText.addTextChangedListener(new DeliveryAddressWatcher(areaText));
			detailEdit.addTextChangedListener(new DeliveryAddressWatcher(detailEdit, 64, R.string.address_detail_max_len_tips,
					forbiddenPattern, R.string.address_detail_format_tips));
		} else {
			// The fields are pre-filled before any watcher is attached. That keeps the pre-fill
			// from firing afterTextChanged, so the form opens in the unchanged state.
			if(addressMode == EDIT_ADDRESS_MODE && address != null) {
				nameEdit.setText(address.getName());
				mobileEdit.setText(address.getMobile());
				zipEdit.setText(address.getZip_code());
				areaText.setText(AreaManager.getInstance().getAreaName(address.getArea_code()));
				detailEdit.setText(address.getAdress());
			}
			Pattern forbiddenPattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",  
					Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
			// The limits are 16 characters for the name, 11 for the mobile, 6 for the zip and 64
			// for the detail. areaText uses the watcher's default limit.
			nameEdit.addTextChangedListener(new DeliveryAddressWatcher(nameEdit, 16, R.string.address_name_max_len_tips,
					forbiddenPattern, R.string.name_format_tips));
			mobileEdit.addTextChangedListener(new DeliveryAddressWatcher(mobileEdit, 11, R.string.address_mobile_max_len_tips));
			zipEdit.addTextChangedListener(new DeliveryAddressWatcher(zipEdit, 6, R.string.address_zip_code_max_len_tips));
			areaText.addTextChangedListener(new DeliveryAddressWatcher(areaText));
			detailEdit.addTextChangedListener(new DeliveryAddressWatcher(detailEdit, 64, R.string.address_detail_max_len_tips,
					forbiddenPattern, R.string.address_detail_format_tips));
		}
		
		
	}
	
	/**
	 * Save path for the title bar, the SELECT add button and the confirm dialog. The request is
	 * sent only after validation passes, and each validator shows its own toast on failure.
	 */
	final void submitForm() {
		switch (addressMode) {
		case ADD_ADDRESS_MODE:
		case SELECT_ADDRESS_MODE:
			AddDeliveryAddressParam addAdrParam = buildAddDeliveryAddressParam();
			if(validateAddParam(addAdrParam)) {
				addAddress(addAdrParam);
			}
			break;
		case EDIT_ADDRESS_MODE:
			UpdateDeliveryAddressParam upAdrParam = buildUpdateDeliveryAddressParam();
			if(validateUpdateParam(upAdrParam)) {
				updateAddress(upAdrParam);
			}
			break;
		default:
			break;
		}
		
	}
	
	protected UpdateDeliveryAddressParam buildUpdateDeliveryAddressParam() {
		UpdateDeliveryAddressParam param = new UpdateDeliveryAddressParam();
		// Needs a non-null address. This builder is reached only from EDIT mode.
		param.address_id = address.getAdress_id();
		param.name = nameEdit.getText().toString();
		param.mobile = mobileEdit.getText().toString();
		param.zip_code = zipEdit.getText().toString();
		param.area_code = areaCode;
		param.address = detailEdit.getText().toString();
		return param;
	}
	
	protected AddDeliveryAddressParam buildAddDeliveryAddressParam() {
		AddDeliveryAddressParam param = new AddDeliveryAddressParam();
		param.name = nameEdit.getText().toString();
		param.mobile = mobileEdit.getText().toString();
		param.zip_code = zipEdit.getText().toString();
		param.area_code = areaCode;
		param.address = detailEdit.getText().toString();
		return param;
	}
	
	protected DeleteDeliveryAddressParam buildDeleteDeliveryAddressParam() {
		DeleteDeliveryAddressParam param = new DeleteDeliveryAddressParam();
		param.address_id = address.getAdress_id();
		return param;
	}
	
	protected SetDefaultDeliveryAddressParam buildSetDefaultDeliveryAddressParam() {
		SetDefaultDeliveryAddressParam param = new SetDefaultDeliveryAddressParam();
		param.address_id = address.getAdress_id();
		return param;
	}
	
	/**
	 * All fields are checked together: the name, mobile, area code and detail must be non-empty,
	 * and the zip must pass ValidateUtils.
	 */
	private boolean validateAddParam(AddDeliveryAddressParam param) {
		boolean valid = true;
		if(TextUtils.isEmpty(param.name)
				|| TextUtils.isEmpty(param.mobile)
				|| TextUtils.isEmpty(param.area_code)
				|| TextUtils.isEmpty(param.address)
				|| !ValidateUtils.isValidZipCode(param.zip_code)) {
			valid = false;
		}
		
		// A one-character name takes priority over the generic message. For example, name "A" with
		// every other field empty shows only the minimum-length toast. getText().toString() never
		// gives null here.
		if(param.name.length() == 1) {
			valid = false;
			ToastUtils.showToast(R.string.address_name_min_len_tips);
		} else if(!valid) {
			ToastUtils.showToast(R.string.address_input_tips);
		}
		return valid;
	}
	
	private boolean validateUpdateParam(UpdateDeliveryAddressParam param) {
		boolean valid = true;
		// Fields are checked in order, and only the first failure is toasted. For example, an
		// empty mobile and a bad zip report just the mobile.
		if(TextUtils.isEmpty(param.address_id)) {
			valid = false;
			ToastUtils.showToast("缺失关键信息");
		}
		else if(TextUtils.isEmpty(param.name)) {
			valid = false;
			ToastUtils.showToast("收货人姓名不能为空");
		}
		else if(TextUtils.isEmpty(param.mobile)) {
			valid = false;
			ToastUtils.showToast("手机号码不能为空");
		}
		else if(TextUtils.isEmpty(param.area_code)) {
			valid = false;
			ToastUtils.showToast("省市区不能为空");
		}
		else if(TextUtils.isEmpty(param.address)) {
			valid = false;
			ToastUtils.showToast("详细地址不能为空");
		}
		else if(!ValidateUtils.isValidZipCode(param.zip_code)) {
			valid = false;
			ToastUtils.showToast("邮政编码格式错误");
		}
		return valid;
	}
	
	private void addAddress(AddDeliveryAddressParam param) {
		showLoading();
		// A new address has no id yet and is not the default. requestAddAddress fills in the id
		// from the server's reply.
		requestAddAddress(param, buildLocalAddress("", "0"));
	}
	
	private void updateAddress(UpdateDeliveryAddressParam param) {
		showLoading();
		// The id and default flag are kept from the original address, and the other fields come
		// from the form.
		requestUpdateAddress(param, buildLocalAddress(address.getAdress_id(), address.getIs_default()));
	}
	
	private void deleteAddress(DeleteDeliveryAddressParam param) {
		showLoading();
		requestDeleteAddress(param);
	}
	
	private void setDefaultAddress(SetDefaultDeliveryAddressParam param) {
		showLoading();
		requestSetDefaultAddress(param);
	}
	
	private void requestDeleteAddress(DeleteDeliveryAddressParam param) {
		final WeakReference<EditDeliveryAddressActivity> activityRef = new 
				WeakReference<EditDeliveryAddressActivity>(this);

		Map<String, String> params = param.getParams();

		// This request uses a plain Retrofit Callback rather than ApiCallback, so onResponse
		// checks the HTTP status, the body and ret itself.
		Call<CommonResponseModel> result = ApiFactory.INSTANCE.getBaseApiService().deleteDeliveryAddress(params);
		result.enqueue(new Callback<CommonResponseModel>() {
			@Override
			public void onResponse(Call<CommonResponseModel> call,
					Response<CommonResponseModel> response) {
				// The callback reaches the activity only through the weak reference and skips all
				// UI work once it has been cleared.
				EditDeliveryAddressActivity activity = activityRef.get();
				if(activity != null) {
					activity.hideLoading();
					if(!response.isSuccessful() || response.body() == null
							|| !"0".equals(response.body().getRet())) {
						ToastUtils.showToast("删除失败");
						return;
					}
					// The caller gets "type" 1 and the deleted id rather than an address object.
					Intent output = new Intent();
					output.putExtra("type", 1);
					output.putExtra("address_id", activity.address.getAdress_id());
					activity.setResult(RESULT_OK, output);
					ToastUtils.showToast("删除成功");
					activity.finish();
				}
			}

			@Override
			public void onFailure(Call<CommonResponseModel> call,
					Throwable t) {
				// The failure toast is shown even when the activity is gone, and onError then
				// hides the dialog only if it still exists.
				ToastUtils.showToast("删除失败");
				onError(activityRef);
			}

		});
	}
	
	private void requestUpdateAddress(UpdateDeliveryAddressParam param, final PersonalInfoLocal data) {
		final WeakReference<EditDeliveryAddressActivity> mActivityRef = new 
				WeakReference<EditDeliveryAddressActivity>(this);

		Map<String, String> params = param.getParams();

		Call<CommonResponseModel> result = ApiFactory.INSTANCE.getBaseApiService().updateAdress(params);
		result.enqueue(new ApiCallback<CommonResponseModel>() {
			@Override
			public void onSucc(Response<CommonResponseModel> response) {
				EditDeliveryAddressActivity activity = mActivityRef.get();
				if(activity != null) {
					activity.hideLoading();
		        	// When ret is not "0", only the loading dialog is hidden and no toast is
		        	// shown.
		        	if(response.body() != null
		        			&& "0".equals(response.body().getRet())) {
		        		Intent intent = new Intent();
		        		intent.putExtra("data", data);
		        		activity.setResult(Activity.RESULT_OK, intent);
		        		// Replacing address makes the saved values the new baseline for
		        		// isFormChanged. The screen stays open in the unchanged state.
		        		activity.address = data;
		        		activity.rightTextColor = 0x40000000;
		    			titleBar.setRightTextColor(activity.rightTextColor);
		        		ToastUtils.showToast("更新成功");
		        	}
				}
			}

			@Override
			public void onFail(ResultException ex) {
				// onError hides the dialog. The server's message is preferred over the generic
				// failure text.
				EditDeliveryAddressActivity.this.onError(mActivityRef);
				if(!MoneyUtils.isEmpty(ex.getMessage())) {
					ToastUtils.showToast(ex.getMessage());
				} else {
					ToastUtils.showToast("更新失败");
				}
			}
		});
	}
	
	private void requestSetDefaultAddress(SetDefaultDeliveryAddressParam param) {
		final WeakReference<EditDeliveryAddressActivity> mActivityRef = new 
				WeakReference<EditDeliveryAddressActivity>(this);

		Map<String, String> params = param.getParams();

		Call<CommonResponseModel> result = ApiFactory.INSTANCE.getBaseApiService().setDefaultDeliveryAddress(params);
		result.enqueue(new ApiCallback<CommonResponseModel>() {
			@Override
			public void onSucc(Response<CommonResponseModel> response) {
				EditDeliveryAddressActivity activity = mActivityRef.get();
				if(activity != null) {
					activity.hideLoading();
		        	if(response.body() != null
		        			&& "0".equals(response.body().getRet())) {
		        		// 已设为默认地址，不可再次设置
		        		activity.address.setIs_default("1");
		        		// This mirrors the check in initViews, so the button cannot be pressed
		        		// again.
		        		activity.findViewById(R.id.set_default_address_btn).setEnabled(false);
		        		// The result is a snapshot of the current form fields with the existing id
		        		// and default "1". It is not read from the server.
		        		PersonalInfoLocal localData = activity.buildLocalAddress(activity.address.getAdress_id(), activity.address.getIs_default());
		        		Intent intent = new Intent();
						intent.putExtra("data", localData);
						activity.setResult(Activity.RESULT_OK, intent);
		        		ToastUtils.showToast("设置成功");
		        	}
				}
			}

			@Override
			public void onFail(ResultException ex) {
				EditDeliveryAddressActivity.this.onError(mActivityRef);
				if(!MoneyUtils.isEmpty(ex.getMessage())) {
					ToastUtils.showToast(ex.getMessage());
				} else {
					ToastUtils.showToast("设置失败");
				}
			}
		});
	}
	
	private void requestAddAddress(AddDeliveryAddressParam param, final PersonalInfoLocal data) {
		final WeakReference<EditDeliveryAddressActivity> mActivityRef = new 
				WeakReference<EditDeliveryAddressActivity>(this);

		Map<String, String> params = param.getParams();

		Call<AddDeliveryAddress> result = ApiFactory.INSTANCE.getBaseApiService().addAdress(params);
		result.enqueue(new ApiCallback<AddDeliveryAddress>() {
			@Override
			public void onSucc(Response<AddDeliveryAddress> response) {
				EditDeliveryAddressActivity activity = mActivityRef.get();
				if(activity != null) {
					activity.hideLoading();
		        	if(response.body() != null
		        			&& "0".equals(response.body().getRet())) {
		        		// The id the server returned replaces the empty id set in addAddress
		        		// before the data is returned to the caller.
		        		data.setAdress_id(response.body().address_id);
		        		Intent intent = new Intent();
		        		intent.putExtra("data", data);
		        		activity.setResult(Activity.RESULT_OK, intent);
		        		ToastUtils.showToast("添加成功");
		        		activity.finish();
		        	}
				}
			}

			@Override
			public void onFail(ResultException ex) {
				// The loading dialog is hidden first, then the server message or the generic
				// failure text is toasted.
				EditDeliveryAddressActivity.this.onError(mActivityRef);
				if(!MoneyUtils.isEmpty(ex.getMessage())) {
					ToastUtils.showToast(ex.getMessage());
				} else {
					ToastUtils.showToast("添加失败");
				}
			}
		});
	}
	
	/**
	 * Copies the current form into a PersonalInfoLocal for the result Intent. The mobile text goes
	 * into both mobile and display_mobile, and the area is stored as areaCode.
	 */
	private PersonalInfoLocal buildLocalAddress(String addressId, String isDefault) {
		PersonalInfoLocal data = new PersonalInfoLocal();
		data.setAdress_id(addressId);
		data.setName(nameEdit.getText().toString());
		data.setMobile(mobileEdit.getText().toString());
		data.setDisplay_mobile(mobileEdit.getText().toString());
		data.setAdress(detailEdit.getText().toString());
		data.setArea_code(areaCode);
		data.setZip_code(zipEdit.getText().toString());
		data.setIs_default(isDefault);
		return data;
	}
	
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before it is dropped, so a request still pending at destroy does
		// not leave it on screen.
		hideLoading();
		loadingDialog = null;
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the back arrow. The key is consumed only when there are unsaved changes, and
		// every other key goes to the default handling.
		if((keyCode == KeyEvent.KEYCODE_BACK) 
				&& rightTextColor == 0xFF000000) {
			showSaveConfirm();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
	
	final void showSaveConfirm(){
		 // The first button discards the changes and closes. The second one runs submitForm, which
		 // closes the screen only after a successful add.
		 BaiduFinanceDialogUtils.getDialogWithTitleTwoBtn(this, "提示",
				"收货地址已经修改，是否保存?",
				"取消",
				"保存",
				v -> finish(),
				v -> submitForm())
		.show();
	}
	
	private void showLoading() {
		// This guard keeps a second request from calling show on a dialog that is already showing.
		if(loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}
    
    private void hideLoading() {
    	// Both the success and failure paths call this, so it ignores a missing or hidden dialog.
    	if(loadingDialog != null && loadingDialog.isShowing()) {
    		loadingDialog.dismiss();
    	}
    }
    
    /**
	 * 判断表单是否被修改过
	 */
	private boolean isFormChanged() {
		// The baseline is the address from the intent or the last saved update, or empty strings when there is none. In add
		// mode, any non-empty field counts as a change.
		return !MoneyUtils.isEqual(address == null ? "" : address.getName(),
				nameEdit.getText().toString())
				|| !MoneyUtils.isEqual(address == null ? "" : address.getMobile(),
						mobileEdit.getText().toString())
				|| !MoneyUtils.isEqual(address == null ? "" : address.getZip_code(), 
						zipEdit.getText().toString())
				|| !MoneyUtils.isEqual(address == null ? "" : AreaManager.getInstance()
						.getAreaName(address.getArea_code()), 
						areaText.getText().toString())
				|| !MoneyUtils.isEqual(address == null ? "" : address.getAdress(),
						detailEdit.getText().toString());
	}

	/**
	 * One watcher is attached per field. After each edit it refreshes the changed state and rolls
	 * back the edit if it adds forbidden characters or goes over the length limit.
	 */
	class DeliveryAddressWatcher implements TextWatcher {
		/**
		 * These record where the latest edit started and how many characters it inserted, as
		 * reported by onTextChanged. afterTextChanged uses them to remove exactly that insertion.
		 */
		int textStart;
		int textCount;
		/**
		 * The default limit applies when the one-argument constructor is used, as it is for
		 * areaText.
		 */
		int maxLength = 39;
		int maxLengthTipRes = R.string.input_max_len_tips;
		TextView targetView = null;
		Pattern forbiddenPattern = null;
		int formatTipRes;

		public DeliveryAddressWatcher(TextView view) {
			this.targetView = view;
		}

		public DeliveryAddressWatcher(TextView view, int textMaxLength, int tipRes) {
			this.targetView = view;
			this.maxLength = textMaxLength;
			this.maxLengthTipRes = tipRes;
		}

		public DeliveryAddressWatcher(TextView view, int textMaxLength, int tipRes, Pattern forbiddenPattern, int formatTipRes) {
			this.targetView = view;
			this.maxLength = textMaxLength;
			this.maxLengthTipRes = tipRes;
			this.forbiddenPattern = forbiddenPattern;
			this.formatTipRes = formatTipRes;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			textStart = start;
			textCount = count;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The changed state is recomputed over the whole form on every edit. Typing a value
			// back to its original returns the form to the unchanged state.
			if (isFormChanged()) {
				rightTextColor = 0xFF000000;
    			titleBar.setRightTextColor(rightTextColor);
    			// The add button is looked up on every change. Its enabled state follows the
    			// changed state just as the title text colour does.
    			findViewById(R.id.add_address_btn).setEnabled(true);
            } else {
            	rightTextColor = 0x40000000;
    			titleBar.setRightTextColor(rightTextColor);
    			findViewById(R.id.add_address_btn).setEnabled(false);
            }
			int len = s.length();
			// 输入了不允许的字符或超过长度时撤销本次输入
			if (len > 0 && forbiddenPattern != null && forbiddenPattern.matcher(s).find()) {
				// Detaching the watcher stops the delete and setTextKeepState from firing
				// afterTextChanged again, and it is reattached right after.
				targetView.removeTextChangedListener(this);
				// For example, with the mobile at 10 characters, pasting "123" at the end gives
				// start 10, count 3 and length 13. Since 13 > 11, range 10..13 is deleted, leaving
				// the original 10 characters.
				s.delete(textStart, textStart+textCount);
				targetView.setTextKeepState(s);
				targetView.addTextChangedListener(this);
				ToastUtils.showToast(formatTipRes);
			} else if (maxLength < len) {
				targetView.removeTextChangedListener(this);
				s.delete(textStart, textStart+textCount);
				targetView.setTextKeepState(s);
				targetView.addTextChangedListener(this);
				ToastUtils.showToast(maxLengthTipRes);
			}
		}
	}

	static class DeliveryAddressHandler extends Handler {
		WeakReference<EditDeliveryAddressActivity> activityRef;

		public DeliveryAddressHandler(EditDeliveryAddressActivity activity) {
			super();
			this.activityRef = new WeakReference<EditDeliveryAddressActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final EditDeliveryAddressActivity activity = activityRef.get();
			if (activity == null || activity.isFinishing())
				return;
			switch (msg.what) {
			default:
				break;
			}
		}
	}
	
	/**
	 * Hides the loading dialog after a failed request, but only while the activity is still
	 * reachable through the weak reference.
	 */
	public void onError(WeakReference<EditDeliveryAddressActivity> activityRef) {
		if(activityRef.get() != null) {
			EditDeliveryAddressActivity activity = activityRef.get();
			activity.hideLoading();
		}
	}
}
