/*
 * Shows the user's delivery addresses for management: loading them, deleting one, making one the
 * default and merging changes returned by other screens. Each server operation opens the shared
 * progress dialog and sends a request through the FinanceRequestManager singleton with a success
 * callback and a ManagerErrorCallback built around this activity. The list listeners and callbacks
 * reach the adapter, the list and the private delete and set-default operations through the static
 * accessors, and build request bodies with buildDeleteParam and buildSetDefaultParam. Results from
 * started screens update the adapter in place rather than fetching the list again. Other screens
 * open it through launch or launchForResult, which set the address_mode extra.
 */
package com.baidu.finance.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.ContactQuery;
import com.baidu.finance.model.ContactQuery.DeliveryAddress;
import com.baidu.finance.model.DeleteDeliveryAddressParam;
import com.baidu.finance.model.SetDefaultDeliveryAddressParam;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.mobstat.StatService;

import unnamed.AddressActionListener;
import unnamed.DeleteSuccessCallback;
import unnamed.DeliveryAddressAdapter;
import unnamed.FinanceRequestManager;
import unnamed.ManagerBackClickListener;
import unnamed.ManagerErrorCallback;
import unnamed.ManagerItemClickListener;
import unnamed.ManagerSuccessCallback;
import unnamed.AddAddressClickListener;
import unnamed.ItemLongClickListener;
import unnamed.SetDefaultSuccessCallback;

/**
 * 收货地址
 */
public class DeliveryAddressManagerActivity extends BaseActivity {
	static String TAG = "DeliveryAddressManager";

	private DeliveryAddressAdapter adapter;

	private ListView addressListView;

	private Dialog progressDialog;

	// Accessors used by the listeners and callbacks bound to this activity
	public static ListView getAddressListView(DeliveryAddressManagerActivity activity) {
		return activity.addressListView;
	}

	public static void displayAddresses(DeliveryAddressManagerActivity activity, ContactQuery data) {
		activity.showAddresses(data);
	}

	public static void requestDelete(DeliveryAddressManagerActivity activity, DeleteDeliveryAddressParam param, String id) {
		activity.deleteAddress(param, id);
	}

	public static void requestSetDefault(DeliveryAddressManagerActivity activity, SetDefaultDeliveryAddressParam param,
			DeliveryAddress address) {
		activity.setDefaultAddress(param, address);
	}

	public static DeliveryAddressAdapter getAdapter(DeliveryAddressManagerActivity activity) {
		return activity.adapter;
	}

	public static void hideProgress(DeliveryAddressManagerActivity activity) {
		activity.dismissProgressDialog();
	}

	/**
	 * Needs an Activity rather than any Context so that launchForResult can use
	 * startActivityForResult; launch follows the same signature.
	 */
	public static void launch(Activity context, int mode) {
		Intent intent = new Intent(context, DeliveryAddressManagerActivity.class);
		intent.putExtra("address_mode", mode);
		context.startActivity(intent);
	}

	public static void launchForResult(Activity context, int mode,
			int requestCode) {
		Intent intent = new Intent(context, DeliveryAddressManagerActivity.class);
		intent.putExtra("address_mode", mode);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_address_manage_layout);
		checkIntent();
		initViews();
		initList();
		loadAddresses();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause below, so page statistics cover only the time the screen
		// is in the foreground.
		StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	private void checkIntent() {
		Intent intent = getIntent();
		if (intent == null) {
		}
	}

	private void initViews() {
		// 初始化 title
		TextView titleTextView = (TextView) findViewById(R.id.baidu_finance_title);
		titleTextView.setText(R.string.address_manage);

		ImageView leftTitleButton = (ImageView) findViewById(R.id.finance_title_left_btn);
		leftTitleButton.setImageResource(R.drawable.back);
		leftTitleButton.setVisibility(View.VISIBLE);
		leftTitleButton.setOnClickListener(new ManagerBackClickListener(this));
	}

	private void initList() {
		// Created here, before loadAddresses runs in onCreate, because showProgressDialog silently
		// skips a null dialog.
		progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
				getResources().getString(R.string.loading_tip), null, true);
		addressListView = (ListView) findViewById(R.id.address_list);
		adapter = new DeliveryAddressAdapter(this);
		adapter.setListener(new AddressActionListener(this));
		addressListView.setAdapter(adapter);
		addressListView.setOnItemClickListener(new ManagerItemClickListener(this));
		addressListView.setOnItemLongClickListener(new ItemLongClickListener(this));
		findViewById(R.id.add_address_btn).setOnClickListener(new AddAddressClickListener(this));
	}

	private void loadAddresses() {
		showProgressDialog();
		FinanceRequestManager.getInstance().queryContacts(new ManagerSuccessCallback(this), new ManagerErrorCallback(this));
	}
	
	/**
	 * The id goes to the success callback separately from the request param, so that callback
	 * knows which address the request targeted.
	 */
	private void deleteAddress(DeleteDeliveryAddressParam param, String id) {
		showProgressDialog();
		FinanceRequestManager.getInstance().deleteDeliveryAddress(param,
				new DeleteSuccessCallback(this, id), new ManagerErrorCallback(this));
	}

	/**
	 * The full address object, not just its id, goes to the success callback.
	 */
	private void setDefaultAddress(SetDefaultDeliveryAddressParam param, DeliveryAddress address) {
		showProgressDialog();
		FinanceRequestManager.getInstance().setDefaultDeliveryAddress(param,
				new SetDefaultSuccessCallback(this, address), new ManagerErrorCallback(this));
	}

	/**
	 * Sets only the id, e.g. buildDeleteParam("42") yields a param whose address_id is "42";
	 * requestDelete then sends it.
	 */
	public DeleteDeliveryAddressParam buildDeleteParam(String addressId) {
		DeleteDeliveryAddressParam p = new DeleteDeliveryAddressParam();
		p.address_id = addressId;
		return p;
	}

	public SetDefaultDeliveryAddressParam buildSetDefaultParam(String addressId) {
		SetDefaultDeliveryAddressParam p = new SetDefaultDeliveryAddressParam();
		p.address_id = addressId;
		return p;
	}

	private void showAddresses(ContactQuery data) {
		// A null response or a null address list leaves the adapter untouched, so rows already
		// shown are not cleared.
		if (data != null && data.delivery_address_list != null) {
			adapter.setAddresses(data.delivery_address_list);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent skips all handling, and the result code is never checked.
		if (data != null) {
			switch (requestCode) {
			case 2:
				DeliveryAddress address = (DeliveryAddress) data.getSerializableExtra("data");
				if (address != null) {
					adapter.updateAddress(address);
				}
				break;
			case 1:
				// A missing "type" extra defaults to 0, so only an explicit 1 removes the address
				// by its address_id; any other value falls through to the update path, like
				// request code 2.
				if (data.getIntExtra("type", 0) == 1) {
					adapter.removeAddress(data.getStringExtra("address_id"));
				} else {
					address = (DeliveryAddress) data.getSerializableExtra("data");
					if (address != null) {
						adapter.updateAddress(address);
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super and then nulled, so show or dismiss calls from callbacks that
		// arrive after destruction hit the null checks and do nothing.
		dismissProgressDialog();
		progressDialog = null;
		super.onDestroy();
	}

	private void showProgressDialog() {
		// Skips show() on a dialog already visible, so requests that overlap open it only once.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
