/*
 * Shows an order's details and status, loads the buyer's contact and delivery addresses, checks
 * them, and sends an order update before payment. The order's details come from intent extras,
 * which onCreate reads before building the views. The views are filled from those fields. When the
 * order needs a mobile or an address, a contact query runs. Its listeners, the dialogs' listeners
 * and the click listeners reach this screen's private state through the static accessors.
 * refreshContacts and onActivityResult keep the contact and address panels in step with
 * contactQuery and deliveryAddress. validateInput and submitOrder read the same fields when the
 * pay button is pressed.
 */
package com.baidu.finance.ui.cfTrade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.finance.personal.activity.EditContactActivity;
import com.baidu.finance.personal.activity.EditDeliveryAddressActivity;
import com.baidu.finance.R;
import com.baidu.finance.personal.activity.DeliverAddressSelectActivity;
import com.baidu.finance.model.CfPackageOrderUpdateParam;
import com.baidu.finance.model.CfPackageOrderUpdateResult;
import com.baidu.finance.model.ContactQuery;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;
import com.baidu.finance.widget.FinanceDialogWithTitleTwoBtn;
import com.baidu.mobstat.StatService;

import unnamed.AreaManager;
import unnamed.ConfirmHandler;
import unnamed.ContactQueryErrorListener;
import unnamed.ContactQuerySuccessListener;
import unnamed.FinanceRequestManager;
import unnamed.MoneyUtils;
import unnamed.SubmitErrorListener;
import unnamed.InfoDialogButtonListener;
import unnamed.BackDialogPositiveListener;
import unnamed.BackDialogNegativeListener;
import unnamed.OrderConfirmBackClickListener;
import unnamed.ContactsLayoutClickListener;
import unnamed.AddressLayoutClickListener;
import unnamed.NoContactsClickListener;
import unnamed.NoReceiverAddressClickListener;
import unnamed.PayClickListener;
import unnamed.DescriptionQuestionClickListener;
import unnamed.SubmitSuccessListener;

/**
 * Implements each listener's Host interface, so each listener object created here is handed this
 * activity and calls back into the matching on...Click method.
 */
public class OrderConfirm extends BaseActivity implements PayClickListener.Host, InfoDialogButtonListener.Host,
		NoContactsClickListener.Host, NoReceiverAddressClickListener.Host, DescriptionQuestionClickListener.Host {
	/**
	 * Result of the contact query, stored from outside through setContactQuery, and null until it
	 * arrives. refreshContacts reads it for both the contact panel and the address list.
	 */
	private ContactQuery contactQuery;
	/**
	 * Set by refreshContacts even when the user info has no mobile, so the add-contact screen can
	 * be opened with whatever partial info exists. submitOrder sends it as the buyer.
	 */
	private ContactQuery.UserInfo userInfo;
	/**
	 * Once this is non-null, refreshContacts no longer picks an address from the list. Only the
	 * address-selection result (request 197) replaces it.
	 */
	private ContactQuery.DeliveryAddress deliveryAddress;
	private CfPackageOrderUpdateResult orderUpdateResult;
	private TextView projectNameView;
	private TextView orderIdView;
	private TextView createTimeView;
	private TextView remainTimeView;
	private TextView contactsNameView;
	private TextView contactsTeleView;
	private TextView receiverNameView;
	private TextView receiverTeleView;
	private TextView receiverAddressView;
	private TextView descriptionView;
	private TextView amountView;
	private TextView countsView;
	private TextView noContactsView;
	private TextView noReceiverAddressView;
	private Button payButton;
	private ViewGroup contactsLayout;
	private ViewGroup addressLayout;
	private ImageView transactionStateIcon;
	private TextView transactionStateView;
	private TextView productTitleView;
	// 传输数据
	private String projectCode;
	private String projectName;
	private String packageName;
	private String orderId;
	private String orderCreateTime;
	private String orderRemainTime;
	private String packageDesc;
	private String orderAmount;
	private String orderCount;
	/**
	 * Both flags count as on only when they equal "1", ignoring case. A missing extra (null)
	 * counts as off.
	 */
	private String needAddress;
	private String needMobile;
	private String orderStatus;
	private String statusDesc;
	/**
	 * Built lazily on first use and then reused, so later calls keep the first call's settings.
	 */
	private FinanceDialog.Builder infoDialogBuilder;
	private FinanceDialogWithTitleTwoBtn.Builder confirmDialogBuilder;
	private Dialog progressDialog;

	/**
	 * Bound to this activity at construction, before onCreate runs.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new ConfirmHandler(this);

	// Accessors used by the listeners and callbacks bound to this screen
	public static ContactQuery setContactQuery(OrderConfirm confirm, ContactQuery contactQuery) {
		// Returns the value it stores, so a caller can assign and use it in one expression.
		confirm.contactQuery = contactQuery;
		return contactQuery;
	}

	public static ContactQuery.UserInfo getUserInfo(OrderConfirm confirm) {
		return confirm.userInfo;
	}

	public static String getOrderId(OrderConfirm confirm) {
		return confirm.orderId;
	}

	public static String getProjectCode(OrderConfirm confirm) {
		return confirm.projectCode;
	}

	public static String getProjectName(OrderConfirm confirm) {
		return confirm.projectName;
	}

	public static void callRefreshContacts(OrderConfirm confirm) {
		confirm.refreshContacts();
	}

	public static void callDismissProgress(OrderConfirm confirm) {
		confirm.dismissProgress();
	}

	public static void callShowProgress(OrderConfirm confirm) {
		confirm.showProgress();
	}

	public static void callShowInfoDialog(OrderConfirm confirm, int type) {
		confirm.showInfoDialog(type);
	}

	public static void callShowBackDialog(OrderConfirm confirm) {
		confirm.showBackDialog();
	}

	public static void callOpenAddressSelect(OrderConfirm confirm) {
		confirm.openAddressSelect();
	}

	/**
	 * Besides returning the result, this shows a toast naming the missing part when the input is
	 * incomplete.
	 */
	public static boolean callValidateInput(OrderConfirm confirm) {
		return confirm.validateInput();
	}

	public static void callSubmitOrder(OrderConfirm confirm) {
		confirm.submitOrder();
	}

	public static void callSetPayEnabled(OrderConfirm confirm, Boolean enabled) {
		confirm.setPayEnabled(enabled);
	}

	public static FinanceDialogWithTitleTwoBtn.Builder getConfirmDialogBuilder(OrderConfirm confirm) {
		return confirm.confirmDialogBuilder;
	}

	public static FinanceDialog.Builder getInfoDialogBuilder(OrderConfirm confirm) {
		return confirm.infoDialogBuilder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_confirm);
		// Must run before initViews, which copies these fields into views and picks the status
		// icon from orderStatus.
		readIntentExtras();
		initViews();
		// Runs after initViews, so the progress dialog exists and the panels can be refreshed when
		// the result comes back.
		queryContactInfo();
	}

	private void initViews() {
		TextView titleView = (TextView) findViewById(R.id.baidu_finance_title);
		titleView.setText(R.string.cf_product_order_update_title);
		ImageView backView = (ImageView) findViewById(R.id.finance_title_left_btn);
		backView.setImageResource(R.drawable.back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new OrderConfirmBackClickListener(this));
		transactionStateIcon = (ImageView) findViewById(R.id.transaction_state_icon);
		// "1" or "2" shows the waiting icon, "3" the success icon, and "4" the failure icon. Any
		// other status keeps whatever icon the layout declares.
		if ("1".equalsIgnoreCase(orderStatus)
				|| "2".equals(orderStatus)) {
			transactionStateIcon
					.setImageResource(R.drawable.icon_transaction_state_waiting);
		}
		if ("3".equals(orderStatus)) {
			transactionStateIcon
					.setImageResource(R.drawable.result_of_trade_success);
		}
		if ("4".equals(orderStatus)
				|| "4".equals(orderStatus)) {
			transactionStateIcon
					.setImageResource(R.drawable.result_of_trade_fail);
		}
		transactionStateView = (TextView) findViewById(R.id.transaction_state);
		transactionStateView.setText(statusDesc);
		productTitleView = (TextView) findViewById(R.id.product_title);
		productTitleView.setText(packageName);
		// Created here, so showProgress and dismissProgress do nothing if called before initViews.
		progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
				getResources().getString(R.string.loading_tip), null, true);
		projectNameView = (TextView) findViewById(R.id.belong_project_value);
		projectNameView.setText(projectName);
		orderIdView = (TextView) findViewById(R.id.order_id_value);
		orderIdView.setText(orderId);
		createTimeView = (TextView) findViewById(R.id.order_create_time_value);
		createTimeView.setText(orderCreateTime);
		remainTimeView = (TextView) findViewById(R.id.order_remian_time_value);
		// Passes the raw remaining-time string to MoneyUtils.formatRemainTime rather than showing
		// it as given.
		remainTimeView.setText(MoneyUtils.formatRemainTime(orderRemainTime));
		descriptionView = (TextView) findViewById(R.id.description_content);
		descriptionView.setText(packageDesc);
		amountView = (TextView) findViewById(R.id.order_detail_amount_value);
		amountView.setText(orderAmount);
		countsView = (TextView) findViewById(R.id.order_detail_counts_value);
		countsView.setText(orderCount);
		contactsNameView = (TextView) findViewById(R.id.contacts_name);
		contactsTeleView = (TextView) findViewById(R.id.contacts_tele);
		receiverNameView = (TextView) findViewById(R.id.reveiver_name);
		receiverTeleView = (TextView) findViewById(R.id.reveiver_tele);
		receiverAddressView = (TextView) findViewById(R.id.reveiver_address);
		contactsLayout = (ViewGroup) findViewById(R.id.contacts_layout);
		contactsLayout.setClickable(true);
		contactsLayout.setOnClickListener(new ContactsLayoutClickListener(
				this));
		addressLayout = (ViewGroup) findViewById(R.id.address_layout);
		addressLayout.setOnClickListener(new AddressLayoutClickListener(this));
		noContactsView = (TextView) findViewById(R.id.no_contacts_view);
		noContactsView.setOnClickListener(new NoContactsClickListener(this));
		noReceiverAddressView = (TextView) findViewById(R.id.no_receiver_address_view);
		noReceiverAddressView
				.setOnClickListener(new NoReceiverAddressClickListener(this));
		// Runs before any query result exists, so with contactQuery still null only the flags that
		// are off hide their panels. Panels whose flags are on keep their layout visibility.
		refreshContacts();
		payButton = (Button) findViewById(R.id.pay_btn);
		payButton.setText("支付");
		payButton.setOnClickListener(new PayClickListener(this));
		TextView descQuestionView = (TextView) findViewById(R.id.description_question);
		descQuestionView
				.setOnClickListener(new DescriptionQuestionClickListener(this));
	}

	private void readIntentExtras() {

		Intent intent = getIntent();
		// A key missing from the extras gives null. Every later comparison puts the literal first,
		// so a null flag reads as off.
		orderStatus = intent.getExtras().getString("ORDER_STATUS");
		statusDesc = intent.getExtras().getString("STATUS_DESC");
		projectCode = intent.getExtras().getString("PROJECT_CODE");
		projectName = intent.getExtras().getString("PROJECT_NAME");
		packageName = intent.getExtras()
				.getString("PACKAGE_NAME");
		orderId = intent.getExtras().getString("ORDER_ID");
		orderCreateTime = intent.getExtras().getString(
				"ORDER_CREATE_TIME");
		orderRemainTime = intent.getExtras().getString(
				"ORDER_REMAIN_TIME");
		packageDesc = intent.getExtras().getString("PACKAGE_DESC");
		orderAmount = intent.getExtras()
				.getString("ORDER_AMOUNT");
		orderCount = intent.getExtras().getString("ORDER_COUNT");
		needAddress = intent.getExtras().getString(
				"NEED_ADDRESS");
		needMobile = intent.getExtras().getString(
				"NEED_MOBILE");
	}

	private void refreshContacts() {
		// The contact panel shows only when the user info has a non-empty mobile. Otherwise the
		// add-contact prompt shows instead.
		if ("1".equalsIgnoreCase(needMobile)) {
			if (contactQuery != null) {
				if (contactQuery.user_info != null
						&& !TextUtils.isEmpty(contactQuery.user_info.getMobile())) {
					contactsLayout.setVisibility(View.VISIBLE);
					noContactsView.setVisibility(View.GONE);
					userInfo = contactQuery.user_info;
					contactsNameView.setText(contactQuery.user_info.getName());
					contactsTeleView.setText(contactQuery.user_info.getMobile());
				} else {
					userInfo = contactQuery.user_info;
					contactsLayout.setVisibility(View.GONE);
					noContactsView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			contactsLayout.setVisibility(View.GONE);
			noContactsView.setVisibility(View.GONE);
		}
		if ("1".equalsIgnoreCase(needAddress)) {
			// Guarded by deliveryAddress == null, so a later refresh after a new query keeps an
			// address the user already chose.
			if (deliveryAddress == null && contactQuery != null) {
				if (contactQuery.delivery_address_list != null
						&& contactQuery.delivery_address_list.size() > 0) {
					Boolean hasDefault = false;
					// The loop does not stop at a match, so the last default address wins. For
					// example, with [A(is_default 0), B(1), C(1)] the selection ends as C.
					for (ContactQuery.DeliveryAddress address : contactQuery.delivery_address_list) {
						if (address.getIs_default() != null
								&& "1".equalsIgnoreCase(address.getIs_default())) {
							hasDefault = true;
							deliveryAddress = address;
						}
					}
					// With no default in the list, the first entry is used.
					if (!hasDefault) {
						deliveryAddress = contactQuery.delivery_address_list
								.get(0);
					}
					// Needed because the list's first element may itself be null.
					if (deliveryAddress != null) {
						addressLayout.setVisibility(View.VISIBLE);
						noReceiverAddressView.setVisibility(View.GONE);
						receiverNameView.setText(deliveryAddress.getName());
						receiverTeleView
								.setText(deliveryAddress.getDisplay_mobile());
						receiverAddressView.setText(deliveryAddress.getAddress());
					} else {
						addressLayout.setVisibility(View.GONE);
						noReceiverAddressView.setVisibility(View.VISIBLE);
					}
				} else {
					addressLayout.setVisibility(View.GONE);
					noReceiverAddressView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			addressLayout.setVisibility(View.GONE);
			noReceiverAddressView.setVisibility(View.GONE);
		}

	}

	private void queryContactInfo() {
		if ("1".equalsIgnoreCase(needAddress)
				|| "1".equalsIgnoreCase(needMobile)) {
			// The progress dialog opens only when something must be fetched. Closing it is left to
			// the query's listeners.
			showProgress();
			FinanceRequestManager.getInstance().queryContact(
					new ContactQuerySuccessListener(this, this),
					new ContactQueryErrorListener(this, this));
		}
	}

	private boolean validateInput() {
		boolean flag = false;
		boolean hasReceiverName;
		boolean hasReceiverTele;
		boolean hasReceiverAddress;
		boolean hasContactsName;
		boolean hasContactsTele;

		// An order that does not need an address counts as having a complete one, and likewise for
		// the contact below.
		if ("1".equalsIgnoreCase(needAddress)) {
			hasReceiverName = deliveryAddress != null
					&& !TextUtils.isEmpty(deliveryAddress.getName());
			hasReceiverTele = deliveryAddress != null
					&& !TextUtils.isEmpty(deliveryAddress.getDisplay_mobile());
			hasReceiverAddress = deliveryAddress != null
					&& !TextUtils.isEmpty(deliveryAddress.getAddress());
		} else {
			hasReceiverName = true;
			hasReceiverTele = true;
			hasReceiverAddress = true;
		}

		if ("1".equalsIgnoreCase(needMobile)) {
			// Checks the displayed text rather than userInfo, so the result depends on
			// refreshContacts having filled these views.
			hasContactsName = !TextUtils.isEmpty(contactsNameView.getText());
			hasContactsTele = !TextUtils.isEmpty(contactsTeleView.getText());
		} else {
			hasContactsName = true;
			hasContactsTele = true;
		}
		// Only the contacts part, only the address part, or both may be incomplete
		if ((hasContactsTele && hasContactsName)
				|| (hasReceiverName && hasReceiverTele && hasReceiverAddress)) {
			// Flag ends true only when both parts are complete. Write C for a complete contact and
			// A for a complete address. With C false and A true, this inner test fails and the
			// contact toast shows. With C true and A false, the address toast shows. With both
			// false, the outer test fails and the combined toast shows.
			if ((hasContactsTele && hasContactsName) || !hasReceiverName
					|| !hasReceiverTele || !hasReceiverAddress) {
				if (hasContactsTele && hasContactsName
						&& (!hasReceiverName || !hasReceiverTele || !hasReceiverAddress)) {
					Toast.makeText(this, "请完善收获地址信息", Toast.LENGTH_SHORT).show();
				} else {
					flag = true;
				}
			} else {
				Toast.makeText(this, "请完善联系人信息", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "请完善联系人信息和收获地址信息",
					Toast.LENGTH_SHORT).show();
		}
		return flag;
	}

	private void showProgress() {
		// Both checks make repeated calls harmless.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void submitOrder() {
		CfPackageOrderUpdateParam param = new CfPackageOrderUpdateParam();
		param.order_id = orderId;
		// Buyer fields are set only when the order needs a mobile and user info was loaded.
		// Otherwise they stay as a new param leaves them.
		if (needMobile != null && needMobile.equalsIgnoreCase("1")
				&& userInfo != null) {
			param.buyer_name = userInfo.getName();
			param.buyer_mobile = userInfo.getMobile();
			param.buyer_email = userInfo.getEmail();
		}
		if (needAddress != null && needAddress.equalsIgnoreCase("1")
				&& deliveryAddress != null) {
			param.area_code = deliveryAddress.getArea_code();
			// The area name is looked up from the area code, not taken from the address object.
			// The consignee mobile uses getMobile, while the screen shows getDisplay_mobile.
			param.area_name = AreaManager.getInstance().getAreaName(deliveryAddress.getArea_code());
			param.zip_code = deliveryAddress.getZip_code();
			param.consignee_address = deliveryAddress.getAddress();
			param.consignee_mobile = deliveryAddress.getMobile();
			param.consignee_name = deliveryAddress.getName();
		}
		FinanceRequestManager.getInstance().updateOrder(param,
				new SubmitSuccessListener(this),
				new SubmitErrorListener(this));
	}

	private void openAddressSelect() {
		Intent intent = new Intent();
		// Passes the current address's id so the selection screen can know which one is chosen.
		// Without an address, no extra is sent.
		if (deliveryAddress != null) {
			intent.putExtra("PACKAGE_ID",
					deliveryAddress.getAddress_id());
		}
		intent.setClass(this, DeliverAddressSelectActivity.class);
		startActivityForResult(intent,
				197);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 197 is the address selection opened by openAddressSelect. 198 and 199 both re-run the
		// contact query on RESULT_OK. 199 is the code used by the add-contact and add-address
		// screens.
		switch (requestCode) {
		case 100:
			// Result 16 from request 100 is passed up to this screen's caller, and this screen
			// then finishes.
			if (resultCode == 16) {
				setResult(16);
				finish();
			}
			break;
		case 198:
			if (resultCode == Activity.RESULT_OK) {
				queryContactInfo();
			}
			break;
		case 199:
			if (resultCode == Activity.RESULT_OK) {
				queryContactInfo();
			}
			break;
		case 197:
			if (resultCode == Activity.RESULT_OK) {
				// The chosen address comes back as a serializable extra. A null address switches
				// the panel back to the add-address prompt.
				deliveryAddress = (ContactQuery.DeliveryAddress) data
						.getSerializableExtra("ADDRESS_INFO");
				if (deliveryAddress == null) {
					noReceiverAddressView.setVisibility(View.VISIBLE);
					addressLayout.setVisibility(View.GONE);
				} else {
					noReceiverAddressView.setVisibility(View.GONE);
					addressLayout.setVisibility(View.VISIBLE);
					refreshAddressView();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Pays once the contact and the delivery address the order needs are complete: they are set
	 * on the order first.
	 */
	@Override
	public void onPayClick() {
		// The pay button is disabled before submitting, so a second tap cannot send another update
		// while the first is pending. onResume enables it again.
		if (validateInput()) {
			setPayEnabled(false);
			showProgress();
			submitOrder();
		}
	}

	@Override
	public void onInfoDialogButtonClick() {
		// The dialog is dismissed before finishing the activity, and the activity finishes on
		// every press of its only button.
		infoDialogBuilder.dismiss();
		finish();
	}

	/**
	 * Adds the contact the order needs (request 199, after which the contacts are read again).
	 */
	@Override
	public void onNoContactsClick() {
		// Passes the current userInfo, which may be null or lack a mobile. The result returns
		// under 199 and triggers a new contact query.
		EditContactActivity.startEditContactActivityForResult(this, userInfo, EditContactActivity.ADD_CONTACT_MODE, 199);
	}

	/**
	 * Adds a delivery address to use (request 199).
	 */
	@Override
	public void onNoReceiverAddressClick() {
		// No existing address is passed. A RESULT_OK return re-runs the contact query. That only
		// changes the shown address if deliveryAddress is still null.
		EditDeliveryAddressActivity.startEditDeliveryAddressActivityForResult(this,
				EditDeliveryAddressActivity.SELECT_ADDRESS_MODE, null, 199);
	}

	/**
	 * The "?" beside the package's description shows it whole, or folds it to two lines.
	 */
	@Override
	public void onDescriptionQuestionClick() {
		// Any value other than 2 switches to two lines. So an unlimited description folds to two
		// lines, and the next tap makes it unlimited again.
		descriptionView.setMaxLines(descriptionView.getMaxLines() == 2 ? Integer.MAX_VALUE : 2);
	}

	private void refreshAddressView() {
		// Only the text is updated here. The caller is responsible for the panel's visibility.
		if (deliveryAddress != null) {
			receiverNameView.setText(deliveryAddress.getName());
			receiverTeleView.setText(deliveryAddress.getDisplay_mobile());
			receiverAddressView.setText(deliveryAddress.getAddress());
		}
	}

	private void setPayEnabled(Boolean enabled) {
		if (payButton != null) {
			payButton.setEnabled(enabled);
		}
	}

	private void showInfoDialog(int type) {
		if (infoDialogBuilder == null) {
			infoDialogBuilder = new FinanceDialog.Builder(this);
			infoDialogBuilder.setTitle(getResources().getString(
					R.string.finance_common_tip));
			// The message is set only for type 1 and only when the builder is first made. A first
			// call with another type leaves the reused dialog without this message.
			if (type == 1) {
				infoDialogBuilder
						.setMessage(getResources()
								.getString(
										R.string.get_user_contact_or_address_info_failed_tips));
			}
			infoDialogBuilder.setCancelable(false);
			infoDialogBuilder.setBtnText(getResources().getString(
					android.R.string.ok));
			infoDialogBuilder.setButtonListener(new InfoDialogButtonListener(
					this));
		}
		// Shows the cached builder on every call, whatever type is passed later.
		infoDialogBuilder.show();
	}

	private void showBackDialog() {
		// Built once with both button listeners, then reused on every back press or back-button
		// tap.
		if (confirmDialogBuilder == null) {
			confirmDialogBuilder = new FinanceDialogWithTitleTwoBtn.Builder(
					this);
			confirmDialogBuilder.setTitle(getResources().getString(
					R.string.finance_common_tip));
			confirmDialogBuilder.setMessage(getResources().getString(
					R.string.cf_product_order_tip_when_back));
			confirmDialogBuilder.setCancelable(false);
			confirmDialogBuilder.setPositiveButton(getResources().getString(
					R.string.cf_product_order_tip_when_back_positive_text));
			confirmDialogBuilder
					.setPositiveBtnListener(new BackDialogPositiveListener(
							this));
			confirmDialogBuilder.setNegativeButton(getResources().getString(
					R.string.update_no_more_tip));
			confirmDialogBuilder
					.setNegativeBtnListener(new BackDialogNegativeListener(
							this));
		}
		confirmDialogBuilder.show();
	}

	@Override
	public void onBackPressed() {
		// Back never finishes directly. Leaving the screen depends on the dialog's button
		// listeners.
		showBackDialog();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables pay every time the screen returns, including after onPayClick disabled it for
		// a submission.
		setPayEnabled(true);
		// Paired with StatService.onPause, so the statistics service tracks how long this screen
		// is visible.
		StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
