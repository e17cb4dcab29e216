/*
 * Shows one order record, loaded by the order id from the launching intent, and lets the buyer of
 * an order in status "1" (the only status with a pay bar) fill in a contact and a delivery address
 * and go on to payment. onCreate only sets up the dialogs and title bar and starts loadOrder.
 * initViews, which binds the detail views and renders the record, is private and reachable only
 * through its static accessor; like the other static accessors at the end, it serves the listener
 * and callback objects that take the activity as an argument. Contact and address rows come from
 * the record first and, once contactsPending is set, from contactQuery; contactShown and
 * addressShown keep entries already on screen. Pay and add actions go through checkAccount, whose
 * target reaches handleAccountInfo: 3 pays, 2 adds a contact, 1 adds an address.
 */
package com.baidu.finance.ui.mine.crowd;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.finance.R;
import com.baidu.finance.model.AccountInfo;
import com.baidu.finance.model.CertificationStatusInLicai;
import com.baidu.finance.model.CfPackageOrderUpdateParam;
import com.baidu.finance.model.CfPackageOrderUpdateResult;
import com.baidu.finance.model.ContactQuery;
import com.baidu.finance.model.ContactQuery.DeliveryAddress;
import com.baidu.finance.model.ContactQuery.UserInfo;
import com.baidu.finance.model.CrowdTransRecord;
import com.baidu.finance.personal.activity.DeliverAddressSelectActivity;
import com.baidu.finance.personal.activity.EditContactActivity;
import com.baidu.finance.personal.activity.EditDeliveryAddressActivity;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.ui.cfTrade.OrderPay;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;
import com.baidu.finance.widget.FinanceDialogWithTitleTwoBtn;
import com.baidu.mobstat.StatService;

import java.util.Objects;

import unnamed.CustomerServicePhoneSpan;
import unnamed.OrderUpdateSuccessCallback;
import unnamed.OrderUpdateErrorCallback;
import unnamed.OrderLoadSuccessCallback;
import unnamed.OrderLoadErrorCallback;
import unnamed.BackClickListener;
import unnamed.ContactsClickListener;
import unnamed.NoContactsClickListener;
import unnamed.AddressClickListener;
import unnamed.NoReceiverAddressClickListener;
import unnamed.BackConfirmPositiveListener;
import unnamed.BackConfirmNegativeListener;
import unnamed.CheckAccountCallback;
import unnamed.FetchAccountCallback;
import unnamed.AuthDialogPositiveListener;
import unnamed.AuthDialogNegativeListener;
import unnamed.InfoDialogButtonListener;
import unnamed.RetryClickListener;
import unnamed.DescriptionQuestionClickListener;
import unnamed.PayClickListener;
import unnamed.ContactInfoSuccessCallback;
import unnamed.ContactInfoErrorCallback;
import unnamed.ResultHandler;
import unnamed.MoneyUtils;
import unnamed.FinanceRequestManager;
import unnamed.AreaManager;

/**
 * 众筹交易记录界面
 */
public class CrowdTransactionRecordActivity extends BaseActivity implements RetryClickListener.Host,
		DescriptionQuestionClickListener.Host, PayClickListener.Host, NoContactsClickListener.Host,
		NoReceiverAddressClickListener.Host, AddressClickListener.Host, InfoDialogButtonListener.Host {
    public static final String CLASS_NAME = CrowdTransactionRecordActivity.class.getName();
	
    /**
     * Order id from the "order_id" extra. It is sent in the detail query and the update param,
     * passed as ORDER_ID to OrderPay, and shown in the order id row.
     */
    private String orderId;
	
    /**
     * Starts as the loading dialog. checkAccount and fetchAccountInfo replace it with a dialog
     * carrying the account-check text, so later showProgressDialog calls show that one instead.
     */
    private Dialog progressDialog;
	/**
	 * Order detail, null until stored through setRecord. initViews renders it only when ret is 0.
	 * onAddressClick, fetchContactInfo, validateInfo and both refresh methods read its fields
	 * directly, so they need it non-null.
	 */
	private CrowdTransRecord record;
	private ViewGroup entityView;

	private ViewGroup exceptionLayout;
	private Button exceptionTryAgainButton;

	/**
	 * Stored and read only through setOrderUpdateResult and getOrderUpdateResult.
	 */
	private CfPackageOrderUpdateResult orderUpdateResult;

	/**
	 * Set once a contact with a mobile taken from the record is on screen. While it is set, the
	 * pending branch of refreshContactsAndAddress keeps that contact. It is cleared after a
	 * contact edit (2001) so the refetched contact is shown.
	 */
	private boolean contactShown = false;
	
	/**
	 * Set when the record's address or a picked address (2000) is on screen, and cleared after an
	 * address is added (2002). While it is set, the pending branch keeps both deliveryAddress and
	 * the address rows as they are.
	 */
	private boolean addressShown = false;
	
	/**
	 * Picks the source in refreshContactsAndAddress: false reads the record, true reads
	 * contactQuery. The pending branch clears it at its end, so each time it is set it covers one
	 * refresh.
	 */
	private boolean contactsPending = false;
	
	/**
	 * Set when a 2006 or 2009 result arrives with RESULT_OK. It is read only through the static
	 * isContactsPending accessor.
	 */
	private Boolean payAfterResult = false;
	
	/**
	 * While true, the pay button stays disabled whatever updatePayButton is asked, and back no
	 * longer offers the confirm dialog.
	 */
	private boolean payLocked = false;
	
	// 交易状态
	private ImageView transactionStateIcon;
	private TextView transactionStateText;
	
	// 产品信息
	private TextView productTitle;
	private TextView amountText;
	private TextView numValue;
	private TextView belongProjectText;
	private TextView orderIdValue;
	
	// 银行信息
	private ViewGroup bankLayout;
	private TextView bankText;
	private TextView bankValue;
	
	// 剩余时间
	private ViewGroup remainTimeLayout;
	private TextView remainTimeText;
	private TextView remainTimeValue;
	
	// 联系人，收货地址
	private ViewGroup contactsAddressLayout;
	
	// 联系人
	private ViewGroup contactsLayout;
	private TextView contactsName;
	private TextView contactsTele;
	private ImageView contactsRightArrow;
	private TextView noContactsView;
	
	private View viewBottomContactsLayout;
	
	// 收货地址
	private ViewGroup addressLayout;
	private TextView receiverName;
	private TextView receiverTele;
	private TextView receiverAddress;
	private ImageView addressRightArrow;
	private TextView noReceiverAddressView;
	
	// 描述
	private TextView descriptionContent;
	
	// 底部联系方式
	private TextView customServicePhone;
	
	// 底部tab
	private ViewGroup payBtnLayout;
	private Button payBtn;
	private TextView descriptionQuestion;
	
	// Dialog builder
	private FinanceDialog.Builder builder;
	private FinanceDialog.Builder infoDialogBuilder;
	private FinanceDialogWithTitleTwoBtn.Builder confirmDialogBuilder;
	
	private ContactQuery contactQuery;
	private UserInfo userInfo;
	private DeliveryAddress deliveryAddress;
	
	/**
	 * Built by ResultHandler with this activity and handed out only through getHandler.
	 */
	@SuppressLint("HandlerLeak")
    private Handler handler = new ResultHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_trans_record);
		
		// The order matters: initDialogs must run before readIntentExtras, because loadOrder calls
		// showProgressDialog, which does nothing while progressDialog is null.
		initDialogs();
		readIntentExtras();
		initTitleBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
    	StatService.onResume(this);
    	
    	// customServicePhone is bound in initViews, so before the first render this check skips
    	// it.
    	if (customServicePhone != null) {
    		customServicePhone.setClickable(true);
    	}
    	
    	// payBtn is null until initViews runs, so the first resume does nothing here. Later
    	// resumes re-enable the button unless payLocked is set.
    	updatePayButton(true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
    	StatService.onPause(this);
	}
	
	/**
	 * An empty or missing order_id finishes the activity. A null intent or null extras leaves it
	 * open with nothing loaded.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				orderId = bundle.getString("order_id");
				if (!TextUtils.isEmpty(orderId)) {
					loadOrder(orderId);
				} else {
					finish();
				}
			}
		}
	}
	
	private void initDialogs() {
		progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, getResources().getString(R.string.loading_tip), null, true);
		builder = new FinanceDialog.Builder(this);
	}
	
	/**
	 * Also binds entityView and exceptionLayout, which are exposed through getEntityView and
	 * getExceptionLayout, and wires the retry button so it reloads the same orderId.
	 */
	private void initTitleBar() {
		TextView mTitle = (TextView) findViewById(R.id.baidu_finance_title);
		mTitle.setText(R.string.crowd_trans_record_title_string);
	
		ImageView leftBtn = (ImageView) findViewById(R.id.finance_title_left_btn);
		leftBtn.setImageResource(R.drawable.back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new BackClickListener(this));
		
        entityView = (ViewGroup) findViewById(R.id.entity_view);
		exceptionLayout = (ViewGroup) findViewById(R.id.my_exception_layout);
		exceptionTryAgainButton = (Button) findViewById(R.id.exception_try_again);
		exceptionTryAgainButton.setOnClickListener(new RetryClickListener(this));
	}

	private void initViews() {
		// 交易状态
		transactionStateIcon = (ImageView) findViewById(R.id.transaction_state_icon);
		transactionStateText = (TextView) findViewById(R.id.transaction_state);
		
		// 产品信息
		productTitle = (TextView) findViewById(R.id.product_title);
		amountText = (TextView) findViewById(R.id.amount_text_value);
		numValue = (TextView) findViewById(R.id.num_value);
		belongProjectText = (TextView) findViewById(R.id.belong_project_text_value);
		orderIdValue = (TextView) findViewById(R.id.order_id_value);
		
		// 银行信息
		bankLayout= (ViewGroup) findViewById(R.id.bank_layout);
		bankText = (TextView) findViewById(R.id.bank_text);
		bankValue = (TextView) findViewById(R.id.bank_value);
		
		// 剩余时间
		remainTimeLayout = (ViewGroup) findViewById(R.id.remain_time_layout);
		remainTimeText = (TextView) findViewById(R.id.remain_time_text);
		remainTimeValue = (TextView) findViewById(R.id.remain_time_value);
		
		// 联系人，收货地址
		contactsAddressLayout = (ViewGroup) findViewById(R.id.contacts_address_layout);
		
		// 联系人
		contactsLayout = (ViewGroup) findViewById(R.id.contacts_layout);
		contactsName = (TextView) findViewById(R.id.contacts_name);
		contactsTele = (TextView) findViewById(R.id.contacts_tele);
		contactsRightArrow = (ImageView) findViewById(R.id.contacts_right_arrow);
		noContactsView = (TextView) findViewById(R.id.no_contacts_view);
		
		viewBottomContactsLayout = (View) findViewById(R.id.view_bottom_contacts_layout);
		
		// 收货地址
		addressLayout = (ViewGroup) findViewById(R.id.address_layout);
		receiverName = (TextView) findViewById(R.id.reveiver_name);
		receiverTele = (TextView) findViewById(R.id.reveiver_tele);
		receiverAddress = (TextView) findViewById(R.id.reveiver_address);
		addressRightArrow = (ImageView) findViewById(R.id.address_right_arrow);
		noReceiverAddressView = (TextView) findViewById(R.id.no_receiver_address_view);
		
		// 描述
		descriptionContent = (TextView) findViewById(R.id.description_content);
		
		// 底部tab
		payBtnLayout = (ViewGroup) findViewById(R.id.pay_btn_layout);
		descriptionQuestion = (TextView) findViewById(R.id.description_question);
		customServicePhone = (TextView) findViewById(R.id.custom_service_phone);
		descriptionQuestion.setOnClickListener(new DescriptionQuestionClickListener(this));
		payBtn = (Button) findViewById(R.id.pay_btn);
		payBtn.setOnClickListener(new PayClickListener(this));
		
		// 根据记录更新界面显示内容
		if (record != null && record.ret == 0) {
			// 支付按钮
			if ((record.order_status != null) && (record.order_status.equals("1"))) {
				payBtnLayout.setVisibility(View.VISIBLE);
				customServicePhone.setVisibility(View.GONE);
			} else {
				payBtnLayout.setVisibility(View.GONE);
				customServicePhone.setVisibility(View.VISIBLE);
			}
		   
			// 交易结果
			if (record.order_status != null) {
				if (record.order_status.equals("1") || record.order_status.equals("2") || record.order_status.equals("5")) {
					transactionStateIcon.setImageResource(R.drawable.icon_transaction_state_waiting);
					bankLayout.setVisibility(View.VISIBLE);
					remainTimeLayout.setVisibility(View.VISIBLE);
				}
				
				if (record.order_status.equals("3") || record.order_status.equals("6")) {
					transactionStateIcon.setImageResource(R.drawable.result_of_trade_success);
					bankLayout.setVisibility(View.VISIBLE);
					remainTimeLayout.setVisibility(View.VISIBLE);
				}
				
				if (record.order_status.equals("4") || record.order_status.equals("7")) {
					transactionStateIcon.setImageResource(R.drawable.result_of_trade_fail);
					bankLayout.setVisibility(View.GONE);
					remainTimeLayout.setVisibility(View.GONE);
				}
				
				if (record.order_status.equals("1")) {
					bankText.setText(getResources().getString(R.string.order_create_time));
					bankValue.setText(record.buy_time);
					remainTimeText.setText(getResources().getString(R.string.order_remian_time));
					remainTimeValue.setTextColor(getResources().getColor(R.color.money_color));
					// Only unpaid orders show the remaining pay time, formatted by
					// MoneyUtils.formatRemainTime and drawn in the money colour.
					remainTimeValue.setText(MoneyUtils.formatRemainTime(record.remain_pay_time));	
				}
				
				if (record.order_status.equals("3") || record.order_status.equals("7") || record.order_status.equals("2")) {
					bankText.setText(getResources().getString(R.string.order_bank_time));
					bankValue.setText(record.bank_name);
					remainTimeText.setText(getResources().getString(R.string.order_pay_time));
					remainTimeValue.setText(record.buy_time);
				}
			}
			
			transactionStateText.setText(record.status_desc);
			productTitle.setText(record.package_name);
			
			// 购买金额
			if (MoneyUtils.formatAmount(record.total_amount).equals("--")) {
				amountText.setText(MoneyUtils.formatAmount(record.total_amount));
			} else {
				amountText.setText(MoneyUtils.formatAmount(record.total_amount));
			}
			
			numValue.setText(record.counts);
			belongProjectText.setText(record.project_name);
			orderIdValue.setText(orderId);
			
			// Listeners are attached for every status. refreshContactsAndAddress then turns
			// clickability off unless the status is "1", and onAddressClick checks the status
			// again.
			contactsLayout.setOnClickListener(new ContactsClickListener(this));
			noContactsView.setOnClickListener(new NoContactsClickListener(this));
			addressLayout.setOnClickListener(new AddressClickListener(this));
			noReceiverAddressView.setOnClickListener(new NoReceiverAddressClickListener(this));
			
			// Reads from the record unless contactsPending was already set through
			// setContactsPending.
			refreshContactsAndAddress();
			
			// 联系人和收货地址都不显示时隐藏分割线
			if (contactsLayout.getVisibility() == View.GONE &&
					noContactsView.getVisibility() == View.GONE &&
					addressLayout.getVisibility() == View.GONE &&
					noReceiverAddressView.getVisibility() == View.GONE) {
					findViewById(R.id.contact_and_address_bottom_line).setVisibility(View.GONE);
			}
			
			// 订单描述
			if(!TextUtils.isEmpty(record.package_desc)) {
				descriptionContent.setText(record.package_desc);
			} else {
				descriptionContent.setVisibility(View.GONE);
			}
		}
		
		/**
		 * 底部服务电话
		 */
		String content = getResources().getString(R.string.constum_service_phone);
		// phoneLength counts the characters before the number in the service phone string. For a
		// 12-character string, both the colour span and the click span cover indices 5 to 12, the
		// last 7 characters. The string must be at least 5 characters long for setSpan to accept
		// these bounds.
		final int phoneLength = 5;// 电话号码前面文字的长度
		SpannableStringBuilder phoneStyle = new SpannableStringBuilder(content);
		int color = getResources().getColor(R.color.customer_service_phone);
		phoneStyle.setSpan(new ForegroundColorSpan(color), phoneLength, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		// The click span is given the whole string. LinkMovementMethod is what lets the span
		// receive taps.
		CustomerServicePhoneSpan span = new CustomerServicePhoneSpan(this, content);
		customServicePhone.setEnabled(true);
		phoneStyle.setSpan(span, phoneLength, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		customServicePhone.setText(phoneStyle);
		customServicePhone.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
        switch(requestCode) {
		// Result 16 from request 100 is passed up unchanged and closes this screen as well.
		case 100:
			if (resultCode == 16) {
				this.setResult(16);
				finish();
			}
			break;
		// 订单支付
		case 1100:
			// When OrderPay returns 16, this screen reports 3001 to its caller and closes. Any
			// other result leaves the order on screen.
			if (resultCode == 16) {
				this.setResult(3001);
				finish();
			}
			break;
		// 选择收货地址
		case 2000:
			// A null ADDRESS_INFO clears and hides the address rows, shows the add prompt and
			// leaves addressShown untouched. A non-null one sets addressShown, so a later contact
			// query cannot replace it.
			if (resultCode == RESULT_OK) {
				deliveryAddress = (DeliveryAddress) data.getSerializableExtra("ADDRESS_INFO");
				if (deliveryAddress == null) {
					noReceiverAddressView.setVisibility(View.VISIBLE);
					receiverName.setText("");
					receiverAddress.setText("");
					receiverTele.setText("");
					addressLayout.setVisibility(View.GONE);
				} else {
					noReceiverAddressView.setVisibility(View.GONE);
					addressLayout.setVisibility(View.VISIBLE);
					addressShown = true;
					
					fillDeliveryAddress();
				}
			}
			break;
		case 2001:
			if (resultCode == RESULT_OK) {
				// The edited contact, like the added address below, replaces the one on screen.
				contactShown = false;
				fetchContactInfo();
			}
			break;
		// Clearing addressShown after an address is added lets the pending refresh pick the
		// default or first entry from the refetched list.
		case 2002:
			if (resultCode == RESULT_OK) {
				addressShown = false;
				fetchContactInfo();
			}
			break;
		// These codes and 2005/2008 are handled the same way. On OK, contact info is refetched
		// only when the record needs an address. Any other result closes the screen. record must
		// be non-null here.
		case 2004:
		case 2007:
			if (resultCode == RESULT_OK) {
				if ("1".equalsIgnoreCase(record.need_address)) {
					fetchContactInfo();
				}
			} else {
				finish();
			}
			break;
		case 2005:
		case 2008:
			if (resultCode == RESULT_OK) {
				if ("1".equalsIgnoreCase(record.need_address)) {
					fetchContactInfo();
				}
			} else {
				finish();
			}
			break;
		// OK here lets payment go ahead. Orders needing a contact or address refetch contact info
		// first; the others open OrderPay under 1100. With a null record only payAfterResult
		// changes. Any other result closes the screen.
		case 2006:
		case 2009:
			if (resultCode == RESULT_OK) {
				payAfterResult = true;
				if (record != null) {
					if ((record.need_address != null && record.need_address.equalsIgnoreCase("1")) 
							|| (record.need_mobile != null && record.need_mobile.equalsIgnoreCase("1"))) {
						fetchContactInfo();
					} else {
						Intent intent = new Intent();
						intent.putExtra("ORDER_ID", orderId);
						intent.putExtra("PROJECT_CODE", record.project_code);
						intent.putExtra("PROJECT_NAME", record.project_name);
						intent.setClass(CrowdTransactionRecordActivity.this, OrderPay.class);
						startActivityForResult(intent, 1100);
					}
				}
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * A null deliveryAddress leaves the address rows as they are.
	 */
	private void fillDeliveryAddress() {
		if (deliveryAddress != null) {
			addressLayout.setVisibility(View.VISIBLE);
			noReceiverAddressView.setVisibility(View.GONE);
			
			receiverName.setText(deliveryAddress.getName());
			receiverTele.setText(deliveryAddress.getMobile());
			receiverAddress.setText(deliveryAddress.getAddress());			
		}
	}
	
	// 打开收货地址选择Activity
	private void openAddressSelect() {
		Intent intent = new Intent();
		intent.setClass(CrowdTransactionRecordActivity.this, DeliverAddressSelectActivity.class);
		// The picker is preloaded with the current address; the PACKAGE_ID extra carries the
		// address id. With no address held, it starts empty. Its result comes back under 2000.
		if (deliveryAddress != null) {
			intent.putExtra("PACKAGE_ID", deliveryAddress.getAddress_id());
			intent.putExtra("USER_NAME", deliveryAddress.getName());
			intent.putExtra("USER_MOBILE", deliveryAddress.getMobile());
			intent.putExtra("ZIP_CODE", deliveryAddress.getZip_code());
			intent.putExtra("DETAIL_ADDRESS", deliveryAddress.getAddress());
		}
		startActivityForResult(intent, 2000);
	}
	
	/**
	 * Buyer fields are filled only when the record needs a mobile and userInfo exists. Consignee
	 * fields are filled only when it needs an address and deliveryAddress exists. area_name is
	 * looked up from the area code through AreaManager. The result goes to the update callbacks.
	 * Within this class, handleAccountInfo disables pay and shows the progress dialog before
	 * calling this.
	 */
	private void submitOrder() {
		CfPackageOrderUpdateParam param = new CfPackageOrderUpdateParam();
		param.order_id = orderId;
		
		if ((record.need_mobile != null && record.need_mobile.equalsIgnoreCase("1")) && (userInfo != null)) {
			param.buyer_name = userInfo.getName();
			param.buyer_mobile = userInfo.getMobile();
			param.buyer_email = userInfo.getEmail();
		} 
		
		if ((record.need_address != null && record.need_address.equalsIgnoreCase("1")) && (deliveryAddress != null)) {
			param.area_code = deliveryAddress.getArea_code();
			param.area_name = AreaManager.getInstance().getAreaName(deliveryAddress.getArea_code());
			param.zip_code = deliveryAddress.getZip_code();
			param.consignee_address = deliveryAddress.getAddress();
			param.consignee_mobile = deliveryAddress.getMobile();
			param.consignee_name = deliveryAddress.getName();
		}
		
		FinanceRequestManager.getInstance().updatePackageOrder(param, 
				new OrderUpdateSuccessCallback(this),
				new OrderUpdateErrorCallback(this));
	}
	
	// 拉取联系人或收货地址信息
	private void fetchContactInfo() {
		// Does nothing unless the record needs an address or a mobile.
		if ("1".equalsIgnoreCase(record.need_address) || "1".equalsIgnoreCase(record.need_mobile)) {
			FinanceRequestManager.getInstance().queryContactInfo(new ContactInfoSuccessCallback(this,this), 
					new ContactInfoErrorCallback(this,this));
		}
	}
	
	// 刷新联系人或收货地址信息
	public void refreshContactsAndAddress() {
	    // 显示联系人和寄送地址标题
		if ((!TextUtils.isEmpty(record.need_mobile) && record.need_mobile.equals("1")) ||
			(!TextUtils.isEmpty(record.need_address) && record.need_address.equals("1"))) {
			contactsAddressLayout.setVisibility(View.VISIBLE);
		} else {
			contactsAddressLayout.setVisibility(View.GONE);
		}
		
		// With contactsPending false, the rows come from the record's user_info and
		// delivery_address. When it is set, they come from contactQuery, and the flag is cleared
		// at the end. Both paths finish with the section and divider checks below. order_status is
		// read directly whenever a contact or address is present, so it must be non-null then.
		if (!contactsPending) {
			// 联系人相关
			if ((!TextUtils.isEmpty(record.need_mobile) && record.need_mobile.equals("1"))) {
				// If a mobile is needed but the record has no user_info, the contact rows keep
				// whatever state they already had.
				if (record.user_info != null) {
					if (contactQuery == null) {
						contactQuery = new ContactQuery();
					}
					if (userInfo == null) {
						userInfo = new UserInfo();
					}
					
					// userInfo takes the record's name and mobile even when the mobile is empty.
					// submitOrder sends these unless a later query or edit replaces userInfo.
					userInfo.setName(record.user_info.name);
					userInfo.setMobile(record.user_info.mobile);
					
					if (!TextUtils.isEmpty(record.user_info.mobile)) {
						if (contactQuery == null) {
							contactQuery = new ContactQuery();
							if (userInfo == null) {
								userInfo = new UserInfo();
							}
						}

						if (record.order_status.equals("1")) {
							contactsRightArrow.setVisibility(View.VISIBLE);
						} else {
							contactsRightArrow.setVisibility(View.GONE);
						}
						
						// 设置联系人信息
						noContactsView.setVisibility(View.GONE);
						contactsLayout.setVisibility(View.VISIBLE);
						contactsName.setText(record.user_info.name);
						contactsTele.setText(record.user_info.mobile);
						// Once the record's contact is shown, the pending branch keeps it over a
						// queried contact.
						contactShown = true;
					} else {
						// With no mobile, status "1" shows the add prompt; any other status hides
						// both contact rows.
						if (record.order_status.equals("1")) {
							contactsLayout.setVisibility(View.GONE);
							noContactsView.setVisibility(View.VISIBLE);
						}else{
							noContactsView.setVisibility(View.GONE);
							contactsLayout.setVisibility(View.GONE);
						}
					}
					
					// Only status "1" keeps these rows tappable. Clickability is set even when
					// both rows are hidden.
					if (record.order_status.equals("1")) {
						contactsLayout.setClickable(true);
						noContactsView.setClickable(true);
					} else {
						contactsLayout.setClickable(false);
						noContactsView.setClickable(false);
					}
				}
			} else {
				contactsLayout.setVisibility(View.GONE);
				noContactsView.setVisibility(View.GONE);
			}
			
			// 地址相关
			if ((!TextUtils.isEmpty(record.need_address) && record.need_address.equals("1"))) {
				// An existing deliveryAddress is reused, and only its name, mobile, address and
				// zip code are overwritten. Other fields, such as area code and id, keep their old
				// values, which submitOrder may then send.
				if (record.delivery_address != null) {
					if (contactQuery == null) {
						contactQuery = new ContactQuery();
					}
					if (deliveryAddress == null) {
						deliveryAddress = new DeliveryAddress();
					}					
					
					deliveryAddress.setName(record.delivery_address.name);
					deliveryAddress.setMobile(record.delivery_address.mobile);
					deliveryAddress.setAddress(record.delivery_address.address);
					deliveryAddress.setZip_code(record.delivery_address.zip_code);
					
				   	// An address whose text, mobile and name are all empty counts as missing, even
				   	// when a zip code is present.
				   	if (TextUtils.isEmpty(record.delivery_address.address) 
				   			&& TextUtils.isEmpty(record.delivery_address.mobile)
				   			&& TextUtils.isEmpty(record.delivery_address.name) 
				   			 ) {
				   		if (record.order_status.equals("1")) {
				   			noReceiverAddressView.setVisibility(View.VISIBLE);
							addressLayout.setVisibility(View.GONE);
						} else {
							addressLayout.setVisibility(View.GONE);
							noReceiverAddressView.setVisibility(View.GONE);
						}
				   	} else {
				   		if (contactQuery == null) {
				   			contactQuery = new ContactQuery();
				   		}
				   		if (deliveryAddress == null) {
				   			deliveryAddress = new DeliveryAddress();
				   		}
				   		
				   		if (record.order_status.equals("1")) {
				   			addressRightArrow.setVisibility(View.VISIBLE);
				   		} else {
				   			addressRightArrow.setVisibility(View.GONE);
				   		}
				   		
						addressLayout.setVisibility(View.VISIBLE);
						noReceiverAddressView.setVisibility(View.GONE);
						
						receiverName.setText(record.delivery_address.name);
						receiverTele.setText(record.delivery_address.mobile);
						receiverAddress.setText(record.delivery_address.address);	
						addressShown = true;
				   	}
				}
				
				if (record.order_status.equals("1")) {
					noReceiverAddressView.setClickable(true);
					addressLayout.setClickable(true);
				} else {
					noReceiverAddressView.setClickable(false);
					addressLayout.setClickable(false);
				}
			} else {
				addressLayout.setVisibility(View.GONE);
				noReceiverAddressView.setVisibility(View.GONE);
			}
		} else {
			// 联系人相关
			if ((!TextUtils.isEmpty(record.need_mobile) && record.need_mobile.equals("1"))) {
				// In the pending branch a query without user_info leaves the contact rows as they
				// were.
				if (contactQuery != null && contactQuery.user_info != null) {
					if (contactQuery == null) {
						contactQuery = new ContactQuery();
					}
					if (userInfo == null) {
						userInfo = new UserInfo();
					}
					
					// userInfo is replaced by the query's own object unless the record's contact
					// is on screen, in which case it keeps that contact.
					if (!contactShown) {
						userInfo = contactQuery.user_info;
					}
					
					if (!TextUtils.isEmpty(contactQuery.user_info.getMobile())) {
						// contactShown is set when the record already supplied a contact. In that
						// case the fetched contact leaves both userInfo and the displayed row
						// as they are.
						if(!contactShown){
							if (record.order_status.equals("1")) {
								contactsRightArrow.setVisibility(View.VISIBLE);
							} else {
								contactsRightArrow.setVisibility(View.GONE);
							}
							
							// 用contactQuery设置联系人信息
							noContactsView.setVisibility(View.GONE);
							contactsLayout.setVisibility(View.VISIBLE);
							contactsName.setText(contactQuery.user_info.getName());
							contactsTele.setText(contactQuery.user_info.getMobile());
						}
					} else {
						if (record.order_status.equals("1")) {
							contactsLayout.setVisibility(View.GONE);
							noContactsView.setVisibility(View.VISIBLE);
						}else{
							noContactsView.setVisibility(View.GONE);
							contactsLayout.setVisibility(View.GONE);
						}
					}
					
					if (record.order_status.equals("1")) {
						contactsLayout.setClickable(true);
						noContactsView.setClickable(true);
					} else {
						contactsLayout.setClickable(false);
						noContactsView.setClickable(false);
					}
				}
			} else {
				contactsLayout.setVisibility(View.GONE);
				noContactsView.setVisibility(View.GONE);
			}
			
			// 地址相关
			if ((!TextUtils.isEmpty(record.need_address) && record.need_address.equals("1"))) {
				// An empty or missing address list shows the add prompt whatever the status. The
				// record path, by contrast, hides it for statuses other than "1"; clickability is
				// still turned off for those statuses below.
				if (contactQuery != null && contactQuery.delivery_address_list != null && contactQuery.delivery_address_list.size() > 0) {
					Boolean has_find = false;
					// There is no break, so the last entry marked is_default "1" wins. For [A,
					// B(default), C(default)] the result is C. With no default entry, the first
					// entry is used. An address from the record that is on screen is kept.
					for (DeliveryAddress address : contactQuery.delivery_address_list) {
						if (!addressShown && address.getIs_default() != null && "1".equalsIgnoreCase(address.getIs_default())) {
							has_find = true;
							deliveryAddress = address;
						}
					} 
					
					if (!has_find && !addressShown) {
						deliveryAddress = contactQuery.delivery_address_list.get(0);
					}
					
					// deliveryAddress is null here when the chosen list entry is null, or when
					// addressShown is set while no address is held.
					if (deliveryAddress != null) {
					   	if (TextUtils.isEmpty(deliveryAddress.getAddress()) 
					   			&& TextUtils.isEmpty(deliveryAddress.getMobile())
					   			&& TextUtils.isEmpty(deliveryAddress.getName()) 
					   			 ) {
				           	if (record.order_status.equals("1")) {
								noReceiverAddressView.setVisibility(View.VISIBLE);
								addressLayout.setVisibility(View.GONE);
							} else {
								addressLayout.setVisibility(View.GONE);
								noReceiverAddressView.setVisibility(View.GONE);
							}
					   	} else {
					   		// addressShown keeps an address that came with the record on screen.
					   		// deliveryAddress then keeps that address as well.
					   		if(!addressShown){
					   			if (record.order_status.equals("1")) {
					   				addressRightArrow.setVisibility(View.VISIBLE);
					   			} else {
					   				addressRightArrow.setVisibility(View.GONE);
					   			}
					   			 
								addressLayout.setVisibility(View.VISIBLE);
								noReceiverAddressView.setVisibility(View.GONE);
								
								receiverName.setText(deliveryAddress.getName());
								receiverTele.setText(deliveryAddress.getMobile());
								receiverAddress.setText(deliveryAddress.getAddress());
					   		}
					    }
					} else {
						addressLayout.setVisibility(View.GONE);
						noReceiverAddressView.setVisibility(View.VISIBLE);
					}
				} else {
					addressLayout.setVisibility(View.GONE);
					noReceiverAddressView.setVisibility(View.VISIBLE);
				}
				
				if (record.order_status.equals("1")) {
					noReceiverAddressView.setClickable(true);
					addressLayout.setClickable(true);
				} else {
					noReceiverAddressView.setClickable(false);
					addressLayout.setClickable(false);
				}
			} else {
				addressLayout.setVisibility(View.GONE);
				noReceiverAddressView.setVisibility(View.GONE);
			}
			
			// Once cleared, the next refresh reads from the record again unless the flag is set
			// anew.
			contactsPending = false;
		}
		// When all four rows end up hidden, the whole section is hidden, overriding the need-based
		// visibility set at the top.
		if (addressLayout.getVisibility() == View.GONE &&
				noReceiverAddressView.getVisibility() == View.GONE &&
				contactsLayout.getVisibility() == View.GONE &&
				noContactsView.getVisibility() == View.GONE) {
			contactsAddressLayout.setVisibility(View.GONE);
		}	
		
		// The divider between contact and address shows only when both filled rows are visible; a
		// visible add prompt does not count.
		if (addressLayout.getVisibility() == View.VISIBLE && contactsLayout.getVisibility() == View.VISIBLE) {
			viewBottomContactsLayout.setVisibility(View.VISIBLE);
		} else {
			viewBottomContactsLayout.setVisibility(View.GONE);
		}		
	}
	
	/**
	 * Renders contactQuery without the contactShown guard and without touching arrows or
	 * clickability. When a mobile is needed, userInfo always takes the query's user_info, even
	 * when that is null or has no mobile. An address is chosen only if deliveryAddress is still
	 * null, using the same rule: last is_default "1" entry, else the first entry. If contactQuery
	 * is null, only the visibility checks at the end run.
	 */
	public void refreshContactsFromQuery() {
		if (contactQuery != null) {
			// 显示联系人和寄送地址标题
			if ((!TextUtils.isEmpty(record.need_mobile) && record.need_mobile.equals("1")) ||
				(!TextUtils.isEmpty(record.need_address) && record.need_address.equals("1"))) {
				contactsAddressLayout.setVisibility(View.VISIBLE);
			} else {
				contactsAddressLayout.setVisibility(View.GONE);
			}
			
			// 联系人相关
			if ((!TextUtils.isEmpty(record.need_mobile) && record.need_mobile.equals("1"))) {
				if (contactQuery.user_info != null && !TextUtils.isEmpty(contactQuery.user_info.getMobile())) {
					// 设置联系人信息
					contactsLayout.setVisibility(View.VISIBLE);
					noContactsView.setVisibility(View.GONE);
					userInfo = contactQuery.user_info;
					contactsName.setText(contactQuery.user_info.getName());
					contactsTele.setText(contactQuery.user_info.getMobile());
				} else {
					userInfo = contactQuery.user_info;
					contactsLayout.setVisibility(View.GONE);
					noContactsView.setVisibility(View.VISIBLE);
				}
			} else {
				contactsLayout.setVisibility(View.GONE);
				noContactsView.setVisibility(View.GONE);
			}
			
			// 地址相关
			if (deliveryAddress == null) {
				if ((!TextUtils.isEmpty(record.need_address) && record.need_address.equals("1"))) {
					if (contactQuery.delivery_address_list != null && contactQuery.delivery_address_list.size() > 0) {
						Boolean has_find = false;
						for (DeliveryAddress address : contactQuery.delivery_address_list) {
							if (address.getIs_default() != null && "1".equalsIgnoreCase(address.getIs_default())) {
								has_find = true;
								deliveryAddress = address;
							}
						} 
						
						if (!has_find) {
							deliveryAddress = contactQuery.delivery_address_list.get(0);
						}
						
						if (deliveryAddress != null) {
							addressLayout.setVisibility(View.VISIBLE);
							noReceiverAddressView.setVisibility(View.GONE);
							
							receiverName.setText(deliveryAddress.getName());
							receiverTele.setText(deliveryAddress.getMobile());
							receiverAddress.setText(deliveryAddress.getAddress());	
						} else {
							addressLayout.setVisibility(View.GONE);
							noReceiverAddressView.setVisibility(View.VISIBLE);
						}
					} else {
						addressLayout.setVisibility(View.GONE);
						noReceiverAddressView.setVisibility(View.VISIBLE);
					}
				} else {
					addressLayout.setVisibility(View.GONE);
					noReceiverAddressView.setVisibility(View.GONE);
				}
			}
		}
		
		// When all four rows are hidden, this check hides the bottom divider and the next one
		// hides the whole section.
		if (contactsLayout.getVisibility() == View.GONE &&
				noContactsView.getVisibility() == View.GONE &&
				addressLayout.getVisibility() == View.GONE &&
				noReceiverAddressView.getVisibility() == View.GONE) {
			findViewById(R.id.contact_and_address_bottom_line).setVisibility(View.GONE);
		}
		
		if (addressLayout.getVisibility() == View.GONE &&
			noReceiverAddressView.getVisibility() == View.GONE &&
			contactsLayout.getVisibility() == View.GONE &&
			noContactsView.getVisibility() == View.GONE) {
			contactsAddressLayout.setVisibility(View.GONE);
		}
		
		if (addressLayout.getVisibility() == View.VISIBLE && contactsLayout.getVisibility() == View.VISIBLE) {
			viewBottomContactsLayout.setVisibility(View.VISIBLE);
		} else {
			viewBottomContactsLayout.setVisibility(View.GONE);
		}				
	}
	
	/**
	 * A null orderId does nothing, and readIntentExtras never passes an empty one. The loading
	 * dialog is shown and the outcome is handed to the load callbacks. Retry calls this again with
	 * the same id.
	 */
	public void loadOrder(String orderId) {
        if (orderId != null) {
			showProgressDialog();
        	FinanceRequestManager.getInstance().queryOrderDetail(orderId, 
					new OrderLoadSuccessCallback(this),
					new OrderLoadErrorCallback(this));
        }
	}
	
	// 检查联系人和收货人信息是否填写完整
	private boolean validateInfo() {
		boolean ret = false;
		boolean contact_name_valid = true;
		boolean contact_mobile_valid = true;
		boolean receiver_name_valid = true;
		boolean receiver_mobile_valid = true;
		boolean receiver_address_valid = true;
		
		// Checks the texts on screen, not userInfo or deliveryAddress. Flags for parts that are
		// not required stay true. Example: with need_mobile "1", an empty contact name and
		// need_address not "1", the receiver flags stay true, so the contact-only toast shows and
		// false is returned.
		if ("1".equalsIgnoreCase(record.need_address)) {
			receiver_name_valid = !TextUtils.isEmpty(receiverName.getText());
			receiver_mobile_valid = !TextUtils.isEmpty(receiverTele.getText());
			receiver_address_valid = !TextUtils.isEmpty(receiverAddress.getText());
		}
		
		if ("1".equalsIgnoreCase(record.need_mobile)) {
			contact_name_valid = !TextUtils.isEmpty(contactsName.getText());
			contact_mobile_valid = !TextUtils.isEmpty(contactsTele.getText());				
		} 
		
		// At most one toast: both parts incomplete, contact only, or address only. The result is
		// true only when nothing required is missing.
		if ((!contact_mobile_valid || !contact_name_valid) && 
				(!receiver_name_valid || !receiver_mobile_valid || !receiver_address_valid)) {
			Toast.makeText(CrowdTransactionRecordActivity.this, "请完善联系人信息和收获地址信息", Toast.LENGTH_SHORT).show();
		} else if ((!contact_mobile_valid || !contact_name_valid) && 
				(receiver_name_valid && receiver_mobile_valid && receiver_address_valid)) {
			Toast.makeText(CrowdTransactionRecordActivity.this, "请完善联系人信息", Toast.LENGTH_SHORT).show();
		} else if ((contact_mobile_valid && contact_name_valid) && 
				(!receiver_name_valid || !receiver_mobile_valid || !receiver_address_valid)) {
			Toast.makeText(CrowdTransactionRecordActivity.this, "请完善收获地址信息", Toast.LENGTH_SHORT).show();
		} else {
			ret = true;	
		}
		
		return ret;
	}
	
	private void showProgressDialog() {
		// Does nothing when no dialog exists or it is already showing, so repeated calls never
		// stack dialogs.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	
	private void dismissProgressDialog() {
    	if (progressDialog != null && progressDialog.isShowing()) {
    		progressDialog.dismiss();
    	}
    }
	
	// 更新支付按钮的状态
	private void updatePayButton(Boolean enable) {
		// The button is null before initViews binds it. payLocked overrides a request to enable.
		if (payBtn != null) {
			if (!payLocked) {
				payBtn.setEnabled(enable);
			} else {
				payBtn.setEnabled(false);
			}
		}
	}
	
	private void showBackConfirmDialog() {
		// The builder is shared with the auth prompt, so it is created and configured afresh on
		// every call.
		{
			confirmDialogBuilder = new FinanceDialogWithTitleTwoBtn.Builder(this);
			confirmDialogBuilder.setTitle(getResources().getString(R.string.finance_common_tip));
			confirmDialogBuilder.setMessage(getResources().getString(R.string.cf_product_order_tip_when_back));
			confirmDialogBuilder.setCancelable(false);
			confirmDialogBuilder.setPositiveButton(getResources().getString(R.string.cf_product_order_tip_when_back_positive_text));
			confirmDialogBuilder.setPositiveBtnListener(new BackConfirmPositiveListener(this));
			confirmDialogBuilder.setNegativeButton(getResources().getString(R.string.update_no_more_tip));
			confirmDialogBuilder.setNegativeBtnListener(new BackConfirmNegativeListener(this));
		}
		confirmDialogBuilder.show();
	}
	
	@Override
	public void onBackPressed() {
		// Only status "1" without payLocked asks before leaving. A null record, an empty status or
		// any other status finishes at once.
		if(record != null && !TextUtils.isEmpty(record.order_status) && record.order_status.equals("1") && !payLocked) {
			showBackConfirmDialog();
		} else {
			finish();
		}
	}
	
	/**
	 * target chooses what happens once the account passes: 3 pays, 2 adds a contact, 1 adds an
	 * address. The request goes through the inherited mAccount, and its result goes to a
	 * CheckAccountCallback carrying target.
	 */
	private void checkAccount(int target) {
		mAccount.getAccountInfo();

		if (0 == 0) {
			String progressTip = getResources().getString(R.string.finance_buy_open_flag_checking);
			// The showing dialog is dismissed before the reference is replaced; otherwise it would
			// stay on screen with nothing left to dismiss it.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = BaiduFinanceDialogUtils.getProgressDialog(CrowdTransactionRecordActivity.this, progressTip, null, false);
			progressDialog.show();
			
			mAccount.requestAccountInfo(new CheckAccountCallback(this, target));
		}
	}

	/**
	 * A null info shows info dialog 3. A card number that parses to 0 or less requests the account
	 * info again through fetchAccountInfo with the same target. Otherwise, target 3 pays, 1 opens
	 * the add-address editor under 2002, and 2 opens the contact editor in add mode with the
	 * current userInfo under 2001.
	 */
	private void handleAccountInfo(AccountInfo accountInfo, int from) {
		if (accountInfo != null) {
			if (MoneyUtils.parseNumber(accountInfo.self_channel_card_no) <= 0) {
				// 卡信息无效update下acctinfo
				fetchAccountInfo(from);
			} else {
				if (from == 3) {
					if (record != null) {
						if ((record.need_address != null && record.need_address.equalsIgnoreCase("1")) 
								|| (record.need_mobile != null && record.need_mobile.equalsIgnoreCase("1"))) {
							// 校验联系人和收货地址后提交订单
							if (validateInfo()) {
								// Pay is disabled before the update is sent, so a second tap
								// cannot submit again. It comes back only through
								// updatePayButton(true), for example in onResume, and not while
								// payLocked is set.
								updatePayButton(false);
								showProgressDialog();
								submitOrder();
							}
						} else {
							Intent intent = new Intent();
							intent.putExtra("ORDER_ID", orderId);
							intent.putExtra("PROJECT_CODE", record.project_code);
							intent.putExtra("PROJECT_NAME", record.project_name);
							intent.setClass(CrowdTransactionRecordActivity.this, OrderPay.class);
							startActivityForResult(intent, 1100);	
						}
					}
				} else if (from == 1){
					EditDeliveryAddressActivity.startEditDeliveryAddressActivityForResult(CrowdTransactionRecordActivity.this, EditDeliveryAddressActivity.ADD_ADDRESS_MODE, null, 2002);
				} else if (from == 2) {
					EditContactActivity.startEditContactActivityForResult(CrowdTransactionRecordActivity.this, userInfo, EditContactActivity.ADD_CONTACT_MODE, 2001);
				}
			}
		} else {
			showInfoDialog(3, null);
		}
	}
	
	/**
	 * Uses the same dialog swap as checkAccount, but sends the result to a FetchAccountCallback
	 * with target.
	 */
	private void fetchAccountInfo(int target) {
		String progressTip = getResources().getString(R.string.finance_buy_open_flag_checking);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = BaiduFinanceDialogUtils.getProgressDialog(CrowdTransactionRecordActivity.this, progressTip, null, false);
		progressDialog.show();
		
		mAccount.requestAccountInfo(new FetchAccountCallback(this, target));
	}

	private void handleCertificationStatus(CertificationStatusInLicai result, int target) {
		// A null result shows info dialog 4. With ret 0, sign_status "2" shows auth dialog 2 and
		// "1" shows auth dialog 1. Any other status, or a nonzero ret, shows nothing.
		if (result == null) {
			showInfoDialog(4, null);
		}
		
		if (result != null && result.ret == 0 && result.sign_status != null && result.sign_status.equalsIgnoreCase("2")) {
			// 未绑卡
			showAuthDialog(2, target);
		} else if (result != null && result.ret == 0 && result.sign_status != null && result.sign_status.equalsIgnoreCase("1")) {
			// 未验证
			showAuthDialog(1, target);
		}
	}

	private void showAuthDialog(int type, int target) {
		{
			// The builder is shared with the back confirmation, so it is created and configured
			// afresh on every call.
			confirmDialogBuilder = new FinanceDialogWithTitleTwoBtn.Builder(this);
			// Types 1 and 2 use the unauthed and unbonded messages. Types 3 and 4 report failures
			// to get account or certification info. Any other type leaves title and message unset.
			// Type and target both go to AuthDialogPositiveListener.
			if (type == 1) {
				confirmDialogBuilder.setTitle(getResources().getString(R.string.finance_common_tip));
				confirmDialogBuilder.setMessage(getResources().getString(R.string.unauthed_tips));
			} else if (type == 2) {
				confirmDialogBuilder.setTitle(getResources().getString(R.string.finance_common_tip));
				confirmDialogBuilder.setMessage(getResources().getString(R.string.unbonded_tips));
			} else if (type == 3) {
				confirmDialogBuilder.setTitle(getResources().getString(R.string.finance_common_tip));
				confirmDialogBuilder.setMessage(getResources().getString(R.string.get_account_info_failed_tips));
			} else if (type == 4) {
				confirmDialogBuilder.setTitle(getResources().getString(R.string.finance_common_tip));
				confirmDialogBuilder.setMessage(getResources().getString(R.string.get_authed_info_failed_tips));
			}
			confirmDialogBuilder.setCancelable(false);
			// Only type 2 gets the bind-card text on its positive button; every other type gets
			// the platform OK text.
			if (type == 2) {
				confirmDialogBuilder.setPositiveButton(getResources().getString(R.string.bond_card_confirm_string));
			} else {
				confirmDialogBuilder.setPositiveButton(getResources().getString(android.R.string.ok));
			}
			confirmDialogBuilder.setPositiveBtnListener(new AuthDialogPositiveListener(this, type, target));
			confirmDialogBuilder.setNegativeButton(getResources().getString(android.R.string.cancel));
			confirmDialogBuilder.setNegativeBtnListener(new AuthDialogNegativeListener(this));
		}
		confirmDialogBuilder.show();
	}

	private void showInfoDialog(int type, String msg) {
		// This builder is created and configured afresh on every call. Type 1 shows msg with
		// no title.
		{
			infoDialogBuilder = new FinanceDialog.Builder(this);
			// Types other than 1, 3 and 4 get neither title nor message, only the OK button.
			if (type == 3) {
				infoDialogBuilder.setTitle(getResources().getString(R.string.finance_common_tip));
				infoDialogBuilder.setMessage(getResources().getString(R.string.get_account_info_failed_tips));
			} else if (type == 4) {
				infoDialogBuilder.setTitle(getResources().getString(R.string.finance_common_tip));
				infoDialogBuilder.setMessage(getResources().getString(R.string.get_authed_info_failed_tips));
			} else if (type == 1) {
				infoDialogBuilder.setMessage(msg);
			}
			infoDialogBuilder.setCancelable(false);
			infoDialogBuilder.setBtnText(getResources().getString(android.R.string.ok));
			infoDialogBuilder.setButtonListener(new InfoDialogButtonListener(this));
		}
		infoDialogBuilder.show();
	}
	
	/**
	 * From here on, static accessors give the listener and callback objects, which hold the
	 * activity, access to its private state and private steps. Each setter returns the value it
	 * has just stored.
	 */
	public static CfPackageOrderUpdateResult getOrderUpdateResult(CrowdTransactionRecordActivity activity) {
		return activity.orderUpdateResult;
	}
	
	public static CfPackageOrderUpdateResult setOrderUpdateResult(CrowdTransactionRecordActivity activity, CfPackageOrderUpdateResult result) {
		activity.orderUpdateResult = result;
		return activity.orderUpdateResult;
	}
	
	public static DeliveryAddress setDeliveryAddress(CrowdTransactionRecordActivity activity, DeliveryAddress address) {
		activity.deliveryAddress = address;
		return activity.deliveryAddress;
	}
	
	public static UserInfo setUserInfo(CrowdTransactionRecordActivity activity, UserInfo userInfo) {
		activity.userInfo = userInfo;
		return activity.userInfo;
	}
	
	public static ContactQuery setContactQuery(CrowdTransactionRecordActivity activity, ContactQuery contactQuery) {
		activity.contactQuery = contactQuery;
		return activity.contactQuery;
	}
	
	public static CrowdTransRecord setRecord(CrowdTransactionRecordActivity activity, CrowdTransRecord record) {
		activity.record = record;
		return activity.record;
	}
	
	public static void checkAccount(CrowdTransactionRecordActivity activity, int target) {
		activity.checkAccount(target);
	}
	
	public static void showInfoDialog(CrowdTransactionRecordActivity activity, int type, String msg) {
		activity.showInfoDialog(type, msg);
	}
	
	public static void handleAccountInfo(CrowdTransactionRecordActivity activity, AccountInfo accountInfo, int from) {
		activity.handleAccountInfo(accountInfo, from);
	}
	
	public static void handleCertificationStatus(CrowdTransactionRecordActivity activity, CertificationStatusInLicai result, int target) {
		activity.handleCertificationStatus(result, target);
	}
	
	public static void updatePayButton(CrowdTransactionRecordActivity activity, Boolean enable) {
		activity.updatePayButton(enable);
	}
	
	public static boolean setAddressShown(CrowdTransactionRecordActivity activity, boolean addressShown) {
		activity.addressShown = addressShown;
		return activity.addressShown;
	}
	
	public static String getOrderId(CrowdTransactionRecordActivity activity) {
		return activity.orderId;
	}
	
	public static boolean setContactShown(CrowdTransactionRecordActivity activity, boolean contactShown) {
		activity.contactShown = contactShown;
		return activity.contactShown;
	}
	
	public static CrowdTransRecord getRecord(CrowdTransactionRecordActivity activity) {
		return activity.record;
	}
	
	public static boolean setContactsPending(CrowdTransactionRecordActivity activity, boolean contactsPending) {
		activity.contactsPending = contactsPending;
		return activity.contactsPending;
	}
	
	public static void dismissProgressDialog(CrowdTransactionRecordActivity activity) {
		activity.dismissProgressDialog();
	}
	
	public static boolean setPayLocked(CrowdTransactionRecordActivity activity, boolean payLocked) {
		activity.payLocked = payLocked;
		return activity.payLocked;
	}
	
	public static ViewGroup getExceptionLayout(CrowdTransactionRecordActivity activity) {
		return activity.exceptionLayout;
	}
	
	public static ViewGroup getEntityView(CrowdTransactionRecordActivity activity) {
		return activity.entityView;
	}
	
	public static void initViews(CrowdTransactionRecordActivity activity) {
		activity.initViews();
	}
	
	public static boolean isPayLocked(CrowdTransactionRecordActivity activity) {
		return activity.payLocked;
	}
	
	public static void showBackConfirmDialog(CrowdTransactionRecordActivity activity) {
		activity.showBackConfirmDialog();
	}
	
	public static Boolean isContactsPending(CrowdTransactionRecordActivity activity) {
		// Returns payAfterResult. The contactsPending flag itself is read through
		// isContactsPendingFlag.
		return activity.payAfterResult;
	}
	
    public static boolean validateInfo(CrowdTransactionRecordActivity activity) {
		return activity.validateInfo();
	}
    
	public static void showProgressDialog(CrowdTransactionRecordActivity activity) {
		activity.showProgressDialog();
	}
	
    public static void submitOrder(CrowdTransactionRecordActivity activity) {
		activity.submitOrder();
	}
    
    public static UserInfo getUserInfo(CrowdTransactionRecordActivity activity) {
		return activity.userInfo;
	}
    
    public static void openAddressSelect(CrowdTransactionRecordActivity activity) {
		activity.openAddressSelect();
	}
    
    public static Handler getHandler(CrowdTransactionRecordActivity activity) {
		return activity.handler;
	}
    
    public static boolean isContactsPendingFlag(CrowdTransactionRecordActivity activity) {
		return activity.contactsPending;
	}
    
    public static ContactQuery getContactQuery(CrowdTransactionRecordActivity activity) {
		return activity.contactQuery;
	}
    
    public static DeliveryAddress getDeliveryAddress(CrowdTransactionRecordActivity activity) {
		return activity.deliveryAddress;
	}
    
    public static void fetchContactInfo(CrowdTransactionRecordActivity activity) {
		activity.fetchContactInfo();
	}
    
    public static FinanceDialogWithTitleTwoBtn.Builder getConfirmDialogBuilder(CrowdTransactionRecordActivity activity) {
		return activity.confirmDialogBuilder;
	}
    
    public static Dialog getProgressDialog(CrowdTransactionRecordActivity activity) {
		return activity.progressDialog;
	}

    public static void showAuthDialog(CrowdTransactionRecordActivity activity, int type, int target) {
		activity.showAuthDialog(type, target);
	}

	@Override
	public void onRetryClick() {
		// Reloads the same orderId; a null orderId does nothing.
		loadOrder(orderId);
	}

	/**
	 * The "?" beside the package's description shows it whole, or folds it to two lines.
	 */
	@Override
	public void onDescriptionQuestionClick() {
		// If the layout does not set a two-line limit, the first tap folds the text to two lines;
		// later taps then alternate.
		descriptionContent.setMaxLines(descriptionContent.getMaxLines() == 2 ? Integer.MAX_VALUE : 2);
	}

	/**
	 * Pays the order once the account may pay (a certified account with a card of its own).
	 */
	@Override
	public void onPayClick() {
		// Target 3 makes handleAccountInfo either validate the rows and submit the order update or
		// open OrderPay directly.
		checkAccount(3);
	}

	/**
	 * Adds the contact that the order needs.
	 */
	@Override
	public void onNoContactsClick() {
		// Target 2 ends in EditContactActivity in add mode, with its result under 2001.
		checkAccount(2);
	}

	/**
	 * Adds a delivery address for the order.
	 */
	@Override
	public void onNoReceiverAddressClick() {
		// Target 1 ends in EditDeliveryAddressActivity in add mode, with its result under 2002.
		checkAccount(1);
	}

	/**
	 * An unpaid order's delivery address: another one is picked.
	 */
	@Override
	public void onAddressClick() {
		// Needs a non-null record. For any status other than "1" the tap is ignored.
		if ("1".equals(record.order_status)) {
			openAddressSelect();
		}
	}

	@Override
	public void onInfoDialogButtonClick() {
		// infoDialogBuilder exists only after showInfoDialog has run, and that is the only place
		// this listener is attached.
		infoDialogBuilder.dismiss();
	}
}
