/*
 * Shows the details of one transaction passed in the launching Intent under "transDetailInfo".
 * onCreate reads the parcel, then bindViews wires the back button and a more-details layout and
 * sets a status icon. It copies the type, status, project, amount, pay channel, times and order id
 * into text views and turns the service phone line into a coloured clickable span. With no parcel,
 * only the title and the two click listeners are set.
 */
package com.baidu.finance.ui.crowdfunding2;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectTradeQuery;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.mobstat.StatService;

import unnamed.MoneyFormatter;
import unnamed.MoreDetailsClickListener;
import unnamed.RecordBackClickListener;
import unnamed.ServicePhoneClickSpanWithOffset;

public class ConsumeFinanceTransactionRecordActivity extends BaseActivity {
	public static final String TAG = ConsumeFinanceTransactionRecordActivity.class
			.getName();

	private ViewGroup transEntityView = null;
	/**
	 * Assigned only inside bindViews when detail info is present, so it stays null otherwise,
	 * which onResume checks.
	 */
	private TextView customerServicePhone = null;
	private SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo transDetailInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consume_finance_trans_record);
		readIntent();
		bindViews();
	}

	@Override
	protected void onResume() {
		// Clickability is restored on every return to the foreground, before the base class
		// resumes.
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
		((TextView) findViewById(R.id.baidu_finance_title)).setText(R.string.consume_finance_trans_title);
		transEntityView = (ViewGroup) findViewById(R.id.trans_entity_view);

		ImageView backBtn = (ImageView) findViewById(R.id.finance_title_left_btn);
		backBtn.setImageResource(R.drawable.back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new RecordBackClickListener(this));

		LinearLayout moreTrans = (LinearLayout) transEntityView
				.findViewById(R.id.more_trans_details_layout);
		// The listener receives the layout itself as well as the activity.
		moreTrans.setOnClickListener(new MoreDetailsClickListener(this, moreTrans));

		ImageView transIcon = (ImageView) findViewById(R.id.trans_state_icon);
		TextView transType = (TextView) transEntityView
				.findViewById(R.id.trans_type);
		TextView transStatus = (TextView) transEntityView
				.findViewById(R.id.trans_status);
		TextView transProject = (TextView) transEntityView
				.findViewById(R.id.trans_project_text_value);
		TextView transAmount = (TextView) transEntityView
				.findViewById(R.id.trans_amount_text_value);
		TextView transPayChannel = (TextView) transEntityView
				.findViewById(R.id.trans_pay_channel_value);
		TextView transCreateTime = (TextView) transEntityView
				.findViewById(R.id.trans_create_time_value);

		TextView transPayTime = (TextView) transEntityView
				.findViewById(R.id.trans_pay_time_value);

		TextView transOrderId = (TextView) transEntityView
				.findViewById(R.id.trans_order_id_value);

		if (transDetailInfo != null) {
			  // Independent checks on one string, so at most one matches; a status outside the
			  // eight listed keeps the layout's icon. "1", "32" and "15" share one icon, "2" and
			  // "7" another, and "3", "8" and "9" a third.
			  if ("1".equals(transDetailInfo.status)) {
				transIcon.setImageResource(R.drawable.icon_cf_trans_state_waiting);
			  }
			  if ("2".equals(transDetailInfo.status)){
			  transIcon.setImageResource(R.drawable.icon_cf_trans_state_fail);
			  }
			  if("3".equals(transDetailInfo.status)) {
				transIcon.setImageResource(R.drawable.icon_cf_trans_state_success);
			  }
			  if ("32".equals(transDetailInfo.status)) {
				transIcon.setImageResource(R.drawable.icon_cf_trans_state_waiting);
			  }
			  if ("7".equals(transDetailInfo.status)) {
				transIcon.setImageResource(R.drawable.icon_cf_trans_state_fail);
			  }
			  if ("8".equals(transDetailInfo.status)) {
				transIcon.setImageResource(R.drawable.icon_cf_trans_state_success);
			  }
			  if ("9".equals(transDetailInfo.status)) {
				transIcon.setImageResource(R.drawable.icon_cf_trans_state_success);
			  }
			  if ("15".equals(transDetailInfo.status)) {
				transIcon.setImageResource(R.drawable.icon_cf_trans_state_waiting);
			  }

			transType.setText(transDetailInfo.trans_type_desc);
			// Unlike the icon, the status text always comes straight from status_desc.
			transStatus.setText(transDetailInfo.status_desc);
			transProject.setText(transDetailInfo.project_name);
			// The amount is shown without a currency sign and without any colour change.
			transAmount.setText(MoneyFormatter.formatMoney(transDetailInfo.amount));
			transPayChannel.setText(transDetailInfo.pay_channel);
			transCreateTime.setText(transDetailInfo.create_time);

			transPayTime.setText(transDetailInfo.pay_time);
			transOrderId.setText(transDetailInfo.order_id);

			customerServicePhone = (TextView) transEntityView
					.findViewById(R.id.trans_custom_service_phone);
			
			String text = getResources().getString(R.string.constum_service_phone);
			SpannableStringBuilder custimerServicePhoneBuilder = new SpannableStringBuilder(
					text);
			// Both spans run from index 5 to the end of the string resource, so a text shorter
			// than five characters makes setSpan throw; a 17-character text is coloured from 5 to
			// 17.
			custimerServicePhoneBuilder.setSpan(new ForegroundColorSpan(getResources()
					.getColor(R.color.cf_customer_service_phone)), 5,
					text.length(), 18);
			// Built without an offset, while ConsumeFinanceTransactionRecordActivity2 passes the
			// computed phone start.
			ServicePhoneClickSpanWithOffset customerServiceClickSpan = new ServicePhoneClickSpanWithOffset(
					this, text);
			customerServicePhone.setEnabled(true);
			custimerServicePhoneBuilder.setSpan(customerServiceClickSpan, 5,
					text.length(), 18);
			customerServicePhone.setText(custimerServicePhoneBuilder);
			// LinkMovementMethod is what routes taps in a TextView to clickable spans; without it
			// the text would only be coloured.
			customerServicePhone.setMovementMethod(LinkMovementMethod
					.getInstance());
		}
	}
}
