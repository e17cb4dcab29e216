/*
 * Fetches and shows the details of one order item, identified by the order id, element code and
 * project code passed in the Intent extras. onCreate prepares the loading dialog first, because
 * readIntentExtras immediately calls loadRecord, which shows it; initTitleBar then finds the
 * content and error containers that the response listeners toggle, which works because Volley
 * delivers responses later on the main thread. A successful response fills the screen through
 * populateViews, a failed one shows the error layout whose retry button repeats the same request,
 * and the handler also reloads on a modify order message.
 */
package com.baidu.finance.ui.mine.crowd;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.model.CrowdInterestRecord;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;
import com.baidu.mobstat.StatService;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FinanceRequestManager;

public class CrowdInterestRecordActivity extends BaseActivity {
	public static final String TAG = CrowdInterestRecordActivity.class.getName();

	/**
	 * Element type whose quantity row is labelled with the amount text; every other type gets the
	 * count text.
	 */
	private static int amountType = 2; // 按金额显示数量的单品类型

	/** 交易状态图标 */
	private ImageView stateIcon;
	/** 交易状态 */
	private TextView statusText;
	/** 产品信息 */
	private TextView productTitle;
	/** 数量文本提示 */
	private TextView amountTip;
	/** 数量文本内容 */
	private TextView amountValue;
	/** 购买时间 */
	private TextView buyTimeValue;
	/** 兑现时间 */
	private TextView showTimeValue;
	/** 服务套餐 */
	private TextView packageNameValue;
	/** 所属项目 */
	private TextView projectValue;
	/** 交易流水号 */
	private TextView orderIdValue;
	/** 客户服务热线 */
	private TextView customServicePhone;

	/** 手机号，联系人 */
	private ViewGroup contactsLayout;
	/** 联系人姓名 */
	private TextView contactsName;
	/** 联系人 电话 */
	private TextView contactsPhone;
	/**
	 * Hidden whenever contacts are shown or not needed; populateViews never makes it visible.
	 */
	private TextView noContactsView;
	/** 收获地址 */
	private ViewGroup addressLayout;
	/** 收获人 */
	private TextView receiverName;
	/** 收获人电话 */
	private TextView receiverPhone;
	/** 收获地址 */
	private TextView receiverAddress;
	//没有收货地址显示
	private TextView noReceiverAddressView;
	/**
	 * Error container, toggled opposite entityView by the load callbacks.
	 */
	private ViewGroup exceptionLayout;
	private ViewGroup entityView;
	private Button retryButton;

	/** 交易记录 Model */
	private CrowdInterestRecord record;
	/**
	 * Copied from the extras in readIntentExtras and reused by the retry button and the handler,
	 * so every reload asks for the same record.
	 */
	private String orderId;
	private String projectName;
	private String elementCode;
	private String projectCode;
	private int elementType;
	private String url;

	/** 加载对话框 */
	private Dialog loadingDialog;
	private FinanceDialog.Builder dialogBuilder;

	/**
	 * Runs on the main thread that created the activity. A modify order message dismisses the
	 * loading dialog and, when it carries a non-null object, reloads the record unless that object
	 * equals the network error text, which is shown as a toast instead.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CrowdConfig.MODIFY_ORDER_ADDRESS_TEL_REQUEST:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (msg != null && msg.obj != null) {
					if (!msg.obj.equals("网络有问题，请稍后再试")) {
						loadRecord(orderId, elementCode, projectName, projectCode);
					}
					else {
						Toast.makeText(CrowdInterestRecordActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_interest_record_layout);
		// Must precede readIntentExtras, whose loadRecord call shows loadingDialog.
		initDialogs();
		readIntentExtras();
		initTitleBar();
	}

	@Override
	protected void onResume() {
		// 恢复客服电话为可点击
		if(customServicePhone != null){
			customServicePhone.setClickable(true);
		}
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/** 读取 Intent extras */
	private void readIntentExtras() {
		// Requires extras on the Intent; getInt returns 0 when element_type is missing, which is
		// neither the amount type nor the pay type 3.
		final Bundle extras = this.getIntent().getExtras();
		orderId = extras.getString("order_id");
		projectName = extras.getString("project_name");
		elementCode = extras.getString("element_code");
		projectCode = extras.getString("project_code");
		elementType = extras.getInt("element_type");
		url = extras.getString("url");
		// The request starts here, before initTitleBar has found the views its listeners use.
		loadRecord(orderId, elementCode, projectName, projectCode);
	}

	private void initDialogs() {
		loadingDialog = BaiduFinanceDialogUtils.getProgressDialog(this, this
				.getResources().getString(R.string.loading_tip), null, true);
		dialogBuilder = new FinanceDialog.Builder(this);
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.baidu_finance_title))
				.setText(R.string.crowd_interest_record_title_string);
		final ImageView leftBtn = (ImageView) findViewById(R.id.finance_title_left_btn);
		leftBtn.setImageResource(R.drawable.back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Content and error containers that the loadRecord listeners switch between.
		entityView =(ViewGroup) findViewById(R.id.entity_view);
		//错误界面
		exceptionLayout = (ViewGroup) findViewById(R.id.my_exception_layout);
		retryButton = (Button) findViewById(R.id.exception_try_again);
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries with the stored fields, not fresh extras.
				loadRecord(orderId, elementCode, projectName, projectCode);
			}
		});
	}

	/**
	 * Called after each successful load; it looks the views up again every time and overwrites
	 * their contents with the current record.
	 */
	private void populateViews() {
		stateIcon = (ImageView) findViewById(R.id.transaction_state_icon);
		statusText = (TextView) findViewById(R.id.transaction_state);
		productTitle = (TextView) findViewById(R.id.product_title);
		amountTip = (TextView) findViewById(R.id.amount_text_tip);
		amountValue = (TextView) findViewById(R.id.amount_text_value);
		buyTimeValue = (TextView) findViewById(R.id.buy_time_value);
		showTimeValue = (TextView) findViewById(R.id.show_time_value);
		packageNameValue = (TextView) findViewById(R.id.belong_package_text_value);
		projectValue = (TextView) findViewById(R.id.belong_project_value);
		orderIdValue = (TextView) findViewById(R.id.order_id_value);

		contactsLayout = (ViewGroup) findViewById(R.id.contacts_layout);
		contactsName = (TextView) findViewById(R.id.contacts_name);
		contactsPhone = (TextView) findViewById(R.id.contacts_tele);
		noContactsView = (TextView) findViewById(R.id.no_contacts_view);
		addressLayout = (ViewGroup) findViewById(R.id.address_layout);
		receiverName = (TextView) findViewById(R.id.reveiver_name);
		receiverPhone = (TextView) findViewById(R.id.reveiver_tele);
		receiverAddress = (TextView) findViewById(R.id.reveiver_address);
		noReceiverAddressView = (TextView) findViewById(R.id.no_receiver_address_view);

		if (elementType == amountType) {
			amountTip.setText(getResources().getString(R.string.amount_text));
		} else {
			amountTip.setText(getResources().getString(R.string.num_text));
		}

		// 数据已加载时填充交易信息
		if (record != null && !TextUtils.isEmpty(record.ret)) {
			// 成功
			if (record.status.equals("3") || record.status.equals("4")) {
				// Icon by status: 3 or 4 success here, 1 or 2 waiting, 5 failure; any other status
				// keeps the layout's icon. status must be non-null since equals is called on it.
				stateIcon.setImageResource(R.drawable.result_of_trade_success);
			}
			// 处理中
			if (record.status.equals("1") || record.status.equals("2")) {
				stateIcon.setImageResource(R.drawable.icon_transaction_state_waiting);
			}
			// 失败
			if (record.status.equals("5")) {
				stateIcon.setImageResource(R.drawable.result_of_trade_fail);
			}

			// Text fields come straight from the record that loadRecord parsed just before its
			// success ret led here; projectName and orderId come from the extras instead.
			statusText.setText(record.status_desc);
			productTitle.setText(record.element_name);
			amountValue.setText(record.counts);
			buyTimeValue.setText(record.create_time);
			showTimeValue.setText(record.check_time);
			packageNameValue.setText(record.package_name);
			projectValue.setText(projectName);
			orderIdValue.setText(orderId);

			// 如果需要信息确认
			if (!TextUtils.isEmpty(record.need_mobile)
					&& record.need_mobile.equals("1")) {
				// 当信息为空的时候隐藏信息确认部分
				if (record.user_info != null) {
					// With need_mobile "1" and user_info present, empty mobile and name hide the
					// contacts block while noContactsView keeps its layout visibility; any filled
					// field swaps the two. A null user_info changes neither view.
					if (TextUtils.isEmpty(record.user_info.mobile)
							&& TextUtils.isEmpty(record.user_info.name)) {
						contactsLayout.setVisibility(View.GONE);
					} else { // 返回了联系人信息时显示联系人信息部分
						noContactsView.setVisibility(View.GONE);
						contactsLayout.setVisibility(View.VISIBLE);
						contactsName.setText(record.user_info.name);
						contactsPhone.setText(record.user_info.mobile);
					}
				}
			} else {
				// Contacts not required: both views are hidden.
				contactsLayout.setVisibility(View.GONE);
				noContactsView.setVisibility(View.GONE);
			}

			// 如果有收货地址
			if (!TextUtils.isEmpty(record.need_address)
					&& record.need_address.equals("1")) {
				// 当信息为空的时候隐藏收货地址部分
				if (record.delivery_address != null) {
					// The address block hides only when address, mobile and name are all empty; a
					// null delivery_address leaves both views as laid out.
					if (TextUtils.isEmpty(record.delivery_address.address)
							&& TextUtils.isEmpty(record.delivery_address.mobile)
							&& TextUtils.isEmpty(record.delivery_address.name)) {
						addressLayout.setVisibility(View.GONE);
					} else { // 返回了收货地址信息时显示收货地址部分
						noReceiverAddressView.setVisibility(View.GONE);
						addressLayout.setVisibility(View.VISIBLE);
						receiverName.setText(record.delivery_address.name);
						receiverPhone.setText(record.delivery_address.mobile);
						receiverAddress.setText(record.delivery_address.address);
					}
				}
			}
			else {
				noReceiverAddressView.setVisibility(View.GONE);
				addressLayout.setVisibility(View.GONE);
			}
		}

		// The divider goes only when all four contact and address views ended up hidden.
		if(contactsLayout.getVisibility() == View.GONE && 
				noContactsView.getVisibility() == View.GONE &&
				addressLayout.getVisibility() == View.GONE &&
				noReceiverAddressView.getVisibility() == View.GONE){
			findViewById(R.id.contact_and_address_bottom_line).setVisibility(View.GONE);
		}
		
		customServicePhone = (TextView) findViewById(R.id.custom_service_phone);
		// The styled, clickable range runs from index 5 to the end and the dialed number is
		// substring(5), so both cover the same characters; the string must have at least 5
		// characters or setSpan and substring throw.
		final String phoneNumber = getResources().getString(R.string.constum_service_phone);
		SpannableStringBuilder tel = new SpannableStringBuilder(phoneNumber);
		tel.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.customer_service_phone)), 5,
				phoneNumber.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		// 点击号码部分时拨打客服电话
		ClickableSpan callPhone = new ClickableSpan(){
			@Override
			public void onClick(View arg0) {
				Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse("tel:" + phoneNumber.substring(5)));
				startActivity(intent);
			}
		};
		
		customServicePhone.setEnabled(true);
		tel.setSpan(callPhone, 5,
				phoneNumber.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		
		customServicePhone.setText(tel);
		// LinkMovementMethod is what routes taps to the ClickableSpan.
		customServicePhone.setMovementMethod(LinkMovementMethod.getInstance());

		final ViewGroup payBtnLayout = (ViewGroup) findViewById(R.id.pay_btn_layout);
		// Type 3 with a non-empty url replaces the phone line with a pay button that opens url
		// with ACTION_VIEW. The GONE check means only the first populateViews sets the listener;
		// later calls find the layout visible and skip it.
		if(elementType == 3 && !TextUtils.isEmpty(url)){
			if(payBtnLayout.getVisibility() == View.GONE) {
				payBtnLayout.setVisibility(View.VISIBLE);
				customServicePhone.setVisibility(View.GONE);
				final Button payBtn = (Button) findViewById(R.id.pay_btn);
				payBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
					}
				});
			}
		}
		else {
			// Any other case restores the phone line and hides the pay button.
			payBtnLayout.setVisibility(View.GONE);
			customServicePhone.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载交易记录详情
	 * 
	 * @param orderId
	 *            订单 ID
	 * @param elementCode
	 *            单品 ID
	 * @param projectName
	 *            项目名称
	 * @param projectCode
	 *            项目编号
	 */
	public void loadRecord(String orderId, String elementCode,
			String projectName, String projectCode) {
		// Without both ids nothing is requested and no dialog is shown.
		if (orderId != null && elementCode != null) {
			// Skips show when a retry or handler reload starts while the dialog is already up.
			if (loadingDialog != null && !loadingDialog.isShowing()) {
				loadingDialog.show();
			}
			FinanceRequestManager.getInstance().requestCrowdInterestRecord(orderId, elementCode, projectCode,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							if (loadingDialog != null
									&& loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							if (response != null) {
								try {
									record = new CrowdInterestRecord(response);
									// ret decides the outcome: success fills and shows the
									// details, failure shows the error layout, the redirect error
									// only toasts, and any other value leaves the screen as it
									// was. ret must be non-null here.
									if (record.ret
											.equals(CrowdConfig.CROWD_RET_SUCCESS)) {
										populateViews();
										// 数据获取到之后显示数据区域
										entityView.setVisibility(View.VISIBLE);
										exceptionLayout.setVisibility(View.GONE);
									} else if (record.ret
											.equals(CrowdConfig.CROWD_RET_FAILED)) {
										entityView.setVisibility(View.GONE);
										exceptionLayout.setVisibility(View.VISIBLE);
									} else if (record.ret
											.equals(CrowdConfig.CROWD_RET_PAY_RESULT_REDIRECTED_ERROR)) {
										Toast.makeText(
												CrowdInterestRecordActivity.this,
												"支付结果异常返回",
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									// Parse failure: record keeps its previous value, since the
									// assignment never completed, and the error layout shows.
									entityView.setVisibility(View.GONE);
									exceptionLayout.setVisibility(View.VISIBLE);
								}
							} else {
								entityView.setVisibility(View.GONE);
								exceptionLayout.setVisibility(View.VISIBLE);
							}
						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							if (loadingDialog != null
									&& loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							
							// Network failure shows the error layout with its retry button, plus a
							// toast.
							entityView.setVisibility(View.GONE);
							exceptionLayout.setVisibility(View.VISIBLE);
							Toast.makeText(CrowdInterestRecordActivity.this,
									"网络有问题，请稍后再试", Toast.LENGTH_SHORT)
									.show();
						}
					});
		}
	}
}
