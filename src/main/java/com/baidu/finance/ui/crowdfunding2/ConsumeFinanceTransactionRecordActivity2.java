/*
 * Shows one transaction passed under "transDetailInfo": a status icon and text, the project, the
 * amount with a currency sign, order id, pay time and pay channel. onCreate reads the parcel
 * before bindViews fills the views. The service phone line becomes a coloured clickable span,
 * whose start is found by searching for a label inside the string resource. With no parcel, only
 * the title and back button are set up.
 */
package com.baidu.finance.ui.crowdfunding2;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectTradeQuery;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.mobstat.StatService;

import unnamed.MoneyFormatter;
import unnamed.RecordBackClickListener;
import unnamed.ServicePhoneClickSpanWithOffset;

public class ConsumeFinanceTransactionRecordActivity2 extends BaseActivity {
	public static final String TAG = ConsumeFinanceTransactionRecordActivity2.class
			.getName();

	private ViewGroup transEntityView = null;
	/**
	 * Non-null only after bindViews ran with detail info; onResume makes it clickable again on
	 * each resume.
	 */
	private TextView customerServicePhone = null;
	private SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo transDetailInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consume_finance_trans_record2);
		readIntent();
		bindViews();
	}

	@Override
	protected void onResume() {
		if(customerServicePhone!=null)customerServicePhone.setClickable(true);
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	private void readIntent() {
		transDetailInfo = getIntent().getParcelableExtra(
				"transDetailInfo");
	}

	private void bindViews() {
		((TextView) findViewById(R.id.baidu_finance_title)).setText(R.string.consume_finance_trans_title2);
		transEntityView = (ViewGroup) findViewById(R.id.trans_entity_view);

		ImageView backBtn = (ImageView) findViewById(R.id.finance_title_left_btn);
		backBtn.setImageResource(R.drawable.back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new RecordBackClickListener(this));

		ImageView transIcon = (ImageView) findViewById(R.id.trans_state_icon);
		TextView transStatus = (TextView) transEntityView
				.findViewById(R.id.trans_status);
		TextView transProject = (TextView) transEntityView
				.findViewById(R.id.trans_project_text_value);
		TextView transAmount = (TextView) transEntityView
				.findViewById(R.id.trans_amount_text_value);

		TextView transOrderId = (TextView) transEntityView
				.findViewById(R.id.trans_order_id_value);
		TextView transPayTime = (TextView) transEntityView
				.findViewById(R.id.trans_pay_time_value);
		TextView transPayChannel = (TextView) transEntityView
				.findViewById(R.id.trans_pay_channel_value);
		if (transDetailInfo != null) {
			// Cleared first, so a status matching no check below shows no text.
			transStatus.setText("");
			// Statuses "1" and "32" show fixed strings, and the other six listed use status_desc;
			// the checks are independent but compare different literals, so at most one applies.
			if ("1".equals(transDetailInfo.status)) {
				transIcon.setImageResource(R.drawable.icon_pay_doing);
				transStatus.setText("支付受理中");
			}
			if ("2".equals(transDetailInfo.status)) {
				transIcon.setImageResource(R.drawable.icon_pay_fail);
				transStatus.setText(transDetailInfo.status_desc);
			}
			if ("3".equals(transDetailInfo.status)) {
				transIcon.setImageResource(R.drawable.icon_pay_success);
				transStatus.setText(transDetailInfo.status_desc);
			}
			if ("32".equals(transDetailInfo.status)) {
				transIcon.setImageResource(R.drawable.icon_pay_return_doing);
				transStatus.setText("退款中");
			}
			if ("7".equals(transDetailInfo.status)) {
				transIcon.setImageResource(R.drawable.icon_pay_return_doing);
				transStatus.setText(transDetailInfo.status_desc);
			}
			if ("8".equals(transDetailInfo.status)) {
				transIcon.setImageResource(R.drawable.icon_pay_success);
				transStatus.setText(transDetailInfo.status_desc);
			}
			if ("9".equals(transDetailInfo.status)) {
				transIcon.setImageResource(R.drawable.icon_pay_return_done);
				transStatus.setText(transDetailInfo.status_desc);
			}
			if ("15".equals(transDetailInfo.status)) {
				transIcon.setImageResource(R.drawable.icon_pay_return_doing);
				transStatus.setText(transDetailInfo.status_desc);
			}

			transProject.setText(transDetailInfo.project_name);
			
			// Only status "3" keeps the layout's amount colour; every other code, "8" included,
			// turns grey.
			if(!"3".equals(transDetailInfo.status)){
				transAmount.setTextColor(Color.parseColor("#666666"));
			}
			transAmount.setText("￥" + MoneyFormatter.formatMoney(transDetailInfo.amount));

			transOrderId.setText(transDetailInfo.order_id);
			transPayTime.setText(transDetailInfo.pay_time);
			transPayChannel.setText(transDetailInfo.pay_channel);

			customerServicePhone = (TextView) transEntityView
					.findViewById(R.id.trans_custom_service_phone);
			String text = getResources().getString(
					R.string.constum_service_phone2);
			// the phone number starts one character after the label
			int phoneStart = text.indexOf("客服电话") + "客服电话".length() + 1;
			SpannableStringBuilder custimerServicePhoneBuilder = new SpannableStringBuilder(
					text);
			custimerServicePhoneBuilder.setSpan(new ForegroundColorSpan(getResources()
					.getColor(R.color.cf_customer_service_phone)), phoneStart,
					text.length(), 18);
			// The same start is handed to the click span, so it knows where the spans begin.
			ServicePhoneClickSpanWithOffset customerServiceClickSpan = new ServicePhoneClickSpanWithOffset(
					this, text, phoneStart);
			customerServicePhone.setEnabled(true);
			// Both spans end at text.length(), covering everything from the computed start onward.
			custimerServicePhoneBuilder.setSpan(customerServiceClickSpan,
					phoneStart, text.length(), 18);
			customerServicePhone.setText(custimerServicePhoneBuilder);
			// Needed so that taps on the text reach the clickable span.
			customerServicePhone.setMovementMethod(LinkMovementMethod
					.getInstance());
		}
	}
}
