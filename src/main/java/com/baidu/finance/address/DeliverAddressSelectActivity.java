/*
 * Lets the user pick one delivery address from a list fetched from the server and hands it back to
 * the calling screen. onCreate reads the package, name, mobile, zip and detail-address extras,
 * wires the title bar, list, confirm button and empty-address tip, then starts a contact query
 * behind a progress dialog. The listeners and callbacks created here receive this activity, and
 * the static accessors give them its private fields, handler and dialog dismissal, so the query
 * result, selection and views are state shared with them. Pressing back returns whatever address
 * is currently selected.
 */
package com.baidu.finance.address;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.ContactQuery;
import com.baidu.finance.model.ContactQuery.DeliveryAddress;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.RelayoutListView;

import unnamed.AddressErrorCallback;
import unnamed.AddressListAdapter;
import unnamed.AddressSuccessCallback;
import unnamed.BackClickListener;
import unnamed.AddressItemClickListener;
import unnamed.ConfirmClickListener;
import unnamed.DeliverAddressHandler;
import unnamed.FinanceRequestManager;
import unnamed.ManageClickListener;

public class DeliverAddressSelectActivity extends BaseActivity {
	private ContactQuery contactQuery;
	private RelayoutListView addressListView;
	private TextView noAddressTip;
	private ViewGroup addressListLayout;

	private AddressListAdapter adapter;
	private DeliveryAddress selectedAddress;
	private Button confirmButton;

	private String packageId;
	private String userName;
	private String userMobile;
	private String zipCode;
	private String detailAddress;

	private Dialog progressDialog;

	/** 控件变量 */
	private TextView rightTitleButton;

	/** action handler */
	private Handler handler = new DeliverAddressHandler(this);

	// Accessors used by the listeners and callbacks bound to this activity
	public static DeliveryAddress setSelectedAddress(DeliverAddressSelectActivity activity, DeliveryAddress address) {
		activity.selectedAddress = address;
		return address;
	}

	public static ContactQuery getContactQuery(DeliverAddressSelectActivity activity) {
		return activity.contactQuery;
	}

	/**
	 * Returns the stored query in the same way as setSelectedAddress.
	 */
	public static ContactQuery setContactQuery(DeliverAddressSelectActivity activity, ContactQuery query) {
		activity.contactQuery = query;
		return query;
	}

	public static TextView getNoAddressTip(DeliverAddressSelectActivity activity) {
		return activity.noAddressTip;
	}

	public static ViewGroup getAddressListLayout(DeliverAddressSelectActivity activity) {
		return activity.addressListLayout;
	}

	public static AddressListAdapter getAdapter(DeliverAddressSelectActivity activity) {
		return activity.adapter;
	}

	public static String getPackageId(DeliverAddressSelectActivity activity) {
		return activity.packageId;
	}

	public static String getUserName(DeliverAddressSelectActivity activity) {
		return activity.userName;
	}

	public static String getUserMobile(DeliverAddressSelectActivity activity) {
		return activity.userMobile;
	}

	public static String getZipCode(DeliverAddressSelectActivity activity) {
		return activity.zipCode;
	}

	public static String getDetailAddress(DeliverAddressSelectActivity activity) {
		return activity.detailAddress;
	}

	public static DeliveryAddress getSelectedAddress(DeliverAddressSelectActivity activity) {
		return activity.selectedAddress;
	}

	/**
	 * Nothing else in this class dismisses the dialog opened by loadAddresses, so it stays up
	 * until this is called.
	 */
	public static void hideProgress(DeliverAddressSelectActivity activity) {
		activity.dismissProgressDialog();
	}

	public static Handler getHandler(DeliverAddressSelectActivity activity) {
		return activity.handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_address_select_page_layout);
		loadIntentExtras();
		initViews();
		loadAddresses();
	}

	/**
	 * The caller must attach extras; getExtras() returns null on an intent without them, and each
	 * read here would then throw.
	 */
	private void loadIntentExtras() {
		Intent data = getIntent();
		packageId = data.getExtras().getString("PACKAGE_ID");
		userName = data.getExtras().getString("USER_NAME");
		userMobile = data.getExtras().getString("USER_MOBILE");

		zipCode = data.getExtras().getString("ZIP_CODE");
		detailAddress = data.getExtras().getString("DETAIL_ADDRESS");
	}

	private void initViews() {
		// Built before loadAddresses runs in onCreate; showProgressDialog skips a null dialog, so
		// reversing that order would run the first query with no dialog.
		progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
				getResources().getString(R.string.loading_tip), null, true);
		// 初始化 title
		TextView titleTextView = (TextView) findViewById(R.id.baidu_finance_title);
		titleTextView.setText("收货地址");

		ImageView leftTitleButton = (ImageView) findViewById(R.id.finance_title_left_btn);
		leftTitleButton.setImageResource(R.drawable.back);
		leftTitleButton.setVisibility(View.VISIBLE);
		leftTitleButton.setOnClickListener(new BackClickListener(this));

		rightTitleButton = (TextView) findViewById(R.id.finance_title_right_btn);
		rightTitleButton.setText("管理地址");
		rightTitleButton.setOnClickListener(new ManageClickListener(this));

		addressListView = (RelayoutListView) findViewById(R.id.address_list);
		adapter = new AddressListAdapter(this);
		addressListView.setAdapter(adapter);
		// Position 0 is set on the adapter before any addresses have been fetched.
		adapter.setSelectedPosition(0);
		addressListView.setOnItemClickListener(new AddressItemClickListener(this));

		confirmButton = (Button) findViewById(R.id.select_confirm_btn);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));

		noAddressTip = (TextView) findViewById(R.id.no_address_tip);
		addressListLayout = (ViewGroup) findViewById(R.id.address_list_layout);
	}

	private void loadAddresses() {
		showProgressDialog();
		// The request goes through the shared FinanceRequestManager instance, and the outcome
		// arrives only through these two callback objects.
		FinanceRequestManager.getInstance().queryContacts(new AddressSuccessCallback(this, this), new AddressErrorCallback(this, this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 102 triggers a reload, and the result code and intent are ignored, so
		// returning from that screen refreshes the list even when it was cancelled.
		if (requestCode == 102) {
			loadAddresses();
		}
	}

	private void showProgressDialog() {
		// Skips show() when the dialog is already visible, so overlapping loads open it only once.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	private void dismissProgressDialog() {
		// Only dismisses a dialog that is showing, so repeated hide calls are harmless.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// selectedAddress may still be null if no address was chosen, and it is then sent as a
		// null extra with RESULT_OK.
		intent.putExtra("ADDRESS_INFO", selectedAddress);
		setResult(RESULT_OK, intent);
		finish();
	}

}
