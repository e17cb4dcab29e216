/*
 * Shows one red envelope record, identified by the order id, project code and element code passed
 * in the intent. onCreate builds the dialogs first, because readIntentExtras sends the request at
 * once and shows the progress dialog; initViews then wires the title bar, the retry button, and
 * the entity and exception layouts. The answer arrives through the static onRecord, or through
 * onRecordFailed, which passes null. A record whose ret is "0" is bound into the entity view;
 * anything else shows the exception layout, whose retry button sends the same request again.
 */
package com.baidu.finance.ui.mine.crowd;

import android.annotation.SuppressLint;
import android.app.Dialog;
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

import com.baidu.finance.R;
import com.baidu.finance.model.CrowdRedEnvelopeRecord;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;
import com.baidu.mobstat.StatService;

import unnamed.RecordHandler;
import unnamed.RecordTitleRightClickListener;
import unnamed.BackClickListener;
import unnamed.RetryClickListener;
import unnamed.CustomerServicePhoneSpan;
import unnamed.RecordSuccessCallback;
import unnamed.RecordFailureCallback;
import unnamed.FinanceRequestManager;

/**
 * 红包记录详情页面
 * 
 */
public class CrowdRedEnvelopeRecordActivity extends BaseActivity implements RetryClickListener.Host {
	public static final String TAG = CrowdRedEnvelopeRecordActivity.class.getName();
	private String orderId;
	private String projectCode;
	private String elementCode;
	private ViewGroup entityView;
	private ViewGroup exceptionLayout;
	private Button tryAgainButton;
	private Dialog progressDialog;
	private CrowdRedEnvelopeRecord record;
	private FinanceDialog.Builder dialogBuilder;
	private TextView phoneText;
	@SuppressLint("HandlerLeak") private Handler handler = new RecordHandler(this);

	/**
	 * The record, or the retry layout for an answer that carries an error.
	 */
	public static void onRecord(CrowdRedEnvelopeRecordActivity activity, CrowdRedEnvelopeRecord record) {
		activity.dismissProgress();
		// A null record, which is how a failed request arrives, or any ret other than "0", shows
		// the retry layout and drops any record held earlier.
		boolean ok = record != null && "0".equals(record.ret);
		activity.record = ok ? record : null;
		activity.entityView.setVisibility(ok ? View.VISIBLE : View.GONE);
		activity.exceptionLayout.setVisibility(ok ? View.GONE : View.VISIBLE);
		if (ok) {
			activity.bindRecord();
		}
	}

	public static void onRecordFailed(CrowdRedEnvelopeRecordActivity activity) {
		// Passing null sends failures through the same layout switching as a bad answer.
		onRecord(activity, null);
	}

	/**
	 * What a red envelope is, from the title bar's info button.
	 */
	public static void showRule(CrowdRedEnvelopeRecordActivity activity) {
		activity.dialogBuilder.setTitle(activity.getString(R.string.crowd_red_envelope_title));
		activity.dialogBuilder.setContent(activity.getString(R.string.crowd_red_envelope_rule));
		activity.dialogBuilder.setPositiveButton(activity.getString(R.string.sure), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.dialogBuilder.dismiss();
			}
		});
		activity.dialogBuilder.show();
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onRetryClick() {
		// Retries with the ids read from the intent; if any of them is null, requestRecord returns
		// and nothing changes.
		requestRecord(orderId, projectCode, elementCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_red_envelope_record);
		// This must run before readIntentExtras, because that method's request shows
		// progressDialog.
		initDialog();
		readIntentExtras();
		initViews();
	}

	@Override
	protected void onResume() {
		if (phoneText != null) {
			// Makes the phone text tappable again each time the screen comes back into view.
			phoneText.setClickable(true);
		}
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * 读取跳转参数
	 */
	private void readIntentExtras() {
		Bundle b = getIntent().getExtras();
		orderId = b.getString("order_id");
		projectCode = b.getString("project_code");
		elementCode = b.getString("element_code");
		// Reading the extras also starts the fetch, so the request is sent before initViews runs.
		requestRecord(orderId, projectCode, elementCode);
	}

	/**
	 * 创建对话框
	 */
	private void initDialog() {
		progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
				getResources().getString(R.string.loading_tip), null, true);
		dialogBuilder = new FinanceDialog.Builder(this);
	}

	/**
	 * 初始化布局元素
	 */
	private void initViews() {
		TextView tv = (TextView) findViewById(R.id.baidu_finance_title);
		tv.setText(R.string.crowd_red_envelope_title);
		ImageView rightButton = (ImageView) findViewById(R.id.finance_title_right_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.i_member_info_selector);
		rightButton.setOnClickListener(new RecordTitleRightClickListener(this));
		ImageView leftButton = (ImageView) findViewById(R.id.finance_title_left_btn);
		leftButton.setImageResource(R.drawable.back);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new BackClickListener(this));

		entityView = (ViewGroup) findViewById(R.id.entity_view);
		exceptionLayout = (ViewGroup) findViewById(R.id.my_exception_layout);
		tryAgainButton = (Button) findViewById(R.id.exception_try_again);
		tryAgainButton.setOnClickListener(new RetryClickListener(this));

	}

	/**
	 * 绑定数据到布局元素
	 */
	private void bindRecord() {
		ImageView transaction_state_icon = (ImageView) findViewById(R.id.transaction_state_icon);
		TextView state = (TextView) findViewById(R.id.transaction_state);
		
		TextView product_title = (TextView) findViewById(R.id.product_title);
		TextView amount_text_value = (TextView) findViewById(R.id.amount_text_value);
		TextView buy_time_value = (TextView) findViewById(R.id.buy_time_value);
		TextView show_time_value = (TextView) findViewById(R.id.show_time_value);
		TextView belong_package_text_value = (TextView) findViewById(R.id.belong_package_text_value);
		TextView project_value = (TextView) findViewById(R.id.belong_project_value);
		TextView order_id_value = (TextView) findViewById(R.id.order_id_value);

		if (record != null) {
			// onRecord calls this only with ret "0", so on that path this check passes.
			if (!TextUtils.isEmpty(record.ret)) {
				// Status "3" or "4" shows the success icon, "1" or "2" the waiting icon, and "5"
				// the failure icon; any other value keeps the layout's default icon.
				if (record.status.equals("3") || record.status.equals("4")) {
					transaction_state_icon.setImageResource(R.drawable.result_of_trade_success);
				}
				if (record.status.equals("1") || record.status.equals("2")) {
					transaction_state_icon.setImageResource(R.drawable.icon_transaction_state_waiting);
				}
				if (record.status.equals("5")) {
					transaction_state_icon.setImageResource(R.drawable.result_of_trade_fail);
				}
				state.setText(record.status_desc);
				product_title.setText(record.element_name);
				amount_text_value.setText(record.element_counts);
				buy_time_value.setText(record.create_time);
				show_time_value.setText(record.check_time);
				belong_package_text_value.setText(record.package_name);
				project_value.setText(record.project_name);
				// The order id comes from the intent, not from the record.
				order_id_value.setText(orderId);
			}

		}

		phoneText = (TextView) findViewById(R.id.custom_service_phone);
		String excep = getResources().getString(R.string.constum_service_phone);
		SpannableStringBuilder builder = new SpannableStringBuilder(excep);
		// The colour and click spans both cover from index 5 to the end of the string, leaving its
		// first five characters plain. The string must therefore be at least five characters long.
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.customer_service_phone)), 5, excep.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		CustomerServicePhoneSpan span = new CustomerServicePhoneSpan(this, excep);
		phoneText.setEnabled(true);
		builder.setSpan(span, 5, excep.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		phoneText.setText(builder);
		// LinkMovementMethod is what delivers taps to the clickable span; without it the span
		// would only be drawn.
		phoneText.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * 请求红包记录详情
	 * @param _orderId 交易单号
	 * @param _projectCode 项目编号
	 * @param _elementCode 元素编号
	 */
	public void requestRecord(String _orderId, String _projectCode,
			String _elementCode) {
		// If any id is null, the method returns before showing the dialog or sending a request.
		if (_orderId == null || _projectCode == null || _elementCode == null) {
			return;
		}
		if (progressDialog != null) {
			// Shows the dialog only if it is not already up, so a retry during a pending request
			// does not show it twice.
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
		FinanceRequestManager.getInstance().fetchRedEnvelopeRecord(_orderId,
				_projectCode, _elementCode, new RecordSuccessCallback(this), new RecordFailureCallback(this));

	}

}
