/*
 * Shows the details of one transaction, taken from the launching Intent under "transDetailInfo".
 * onCreate sets the layout, then readIntent reads the parcel, then bindViews fills the title bar,
 * status icon and text, amount, goods, project, order id and pay time. Extra key/value rows come
 * from a JSON object in the delivery address memo and are inflated into a separate section. That
 * section is hidden for status "2" and whenever the memo is missing, empty or cannot be parsed.
 * Back taps reach onInterestBackClick through InterestBackClickListener, which closes the screen.
 */
package com.baidu.finance.ui.crowdfunding2;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectTradeQuery;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;

import java.util.Map;

import unnamed.InterestBackClickListener;
import unnamed.MapTypeToken;
import unnamed.MoneyFormatter;

public class ConsumeFinanceInterestRecordActivity2 extends BaseActivity implements InterestBackClickListener.Host {
	public static final String TAG = ConsumeFinanceInterestRecordActivity2.class
			.getName();

	private ViewGroup transEntityView = null;
	/**
	 * Read once in onCreate and null when the extra is absent; bindViews then only sets up the
	 * title bar and back button and leaves every field as the layout defines it.
	 */
	private SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo transDetailInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consume_finance_interest_record2);
		// readIntent must run before bindViews, because bindViews branches on transDetailInfo.
		readIntent();
		bindViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onInterestBackClick() {
		finish();
	}

	private void readIntent() {
		transDetailInfo = getIntent().getParcelableExtra("transDetailInfo");
	}

	private void bindViews() {
		((TextView) findViewById(R.id.baidu_finance_title)).setText(R.string.consume_finance_trans_title2);
		transEntityView = (ViewGroup) findViewById(R.id.trans_entity_view);
		
		ImageView backBtn = (ImageView) findViewById(R.id.finance_title_left_btn);
		backBtn.setImageResource(R.drawable.back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new InterestBackClickListener(this));

		ImageView transIcon = (ImageView) findViewById(R.id.trans_state_icon);
		TextView transStatus = (TextView) transEntityView.findViewById(R.id.trans_status);
		TextView goodsName = (TextView) transEntityView.findViewById(R.id.goods_name_text_value);
		TextView transAmount = (TextView) transEntityView.findViewById(R.id.trans_amount_text_value);
		TextView transProject = (TextView) transEntityView.findViewById(R.id.trans_project_text_value);
		TextView transOrderId = (TextView) transEntityView.findViewById(R.id.trans_order_id_value);
		TextView payTime = (TextView) transEntityView.findViewById(R.id.trans_pay_time_value);
		View specialView = transEntityView.findViewById(R.id.special_view);
		ViewGroup extraDetailLayout = (ViewGroup) transEntityView.findViewById(R.id.extra_detail_layout);

		if (transDetailInfo != null) {
			// Cleared first, so a status matching none of the checks below leaves the text blank,
			// and the icon keeps whatever the layout sets.
			transStatus.setText("");
			// These are separate ifs rather than else-if, but each compares the same string with a
			// different literal, so at most one applies; "7" and "8" share one icon.
			if ("1".equals(transDetailInfo.status)) {
				transIcon.setImageResource(R.drawable.icon_pay_doing);
				transStatus.setText(transDetailInfo.status_desc);
			}
			if ("2".equals(transDetailInfo.status)) {
				transIcon.setImageResource(R.drawable.icon_pay_fail);
				transStatus.setText(transDetailInfo.status_desc);
			}
			if ("3".equals(transDetailInfo.status)) {
				transIcon.setImageResource(R.drawable.icon_pay_success);
				transStatus.setText(transDetailInfo.status_desc);
			}
			if ("6".equals(transDetailInfo.status)) {
				transIcon.setImageResource(R.drawable.icon_pay_return_doing);
				transStatus.setText(transDetailInfo.status_desc);
			}
			if ("7".equals(transDetailInfo.status)) {
				transIcon.setImageResource(R.drawable.icon_pay_return_done);
				transStatus.setText(transDetailInfo.status_desc);
			}
			if ("8".equals(transDetailInfo.status)) {
				transIcon.setImageResource(R.drawable.icon_pay_return_done);
				transStatus.setText(transDetailInfo.status_desc);
			}

			goodsName.setText(transDetailInfo.goods_name);
			
			// Every status other than "3" and "8" turns the amount grey; those two keep the
			// layout's colour.
			if(!"3".equals(transDetailInfo.status)&&!"8".equals(transDetailInfo.status)){
				transAmount.setTextColor(Color.parseColor("#666666"));
			}
			
			transAmount.setText("￥" + MoneyFormatter.formatMoney(transDetailInfo.amount));
			transProject.setText(transDetailInfo.project_name);
			transOrderId.setText(transDetailInfo.order_id);
			payTime.setText(transDetailInfo.pay_time);
			
			// Status "2" hides the extra section even when a memo exists; otherwise the section
			// shows only if the memo yields at least one entry.
			if ("2".equals(transDetailInfo.status)) {
				specialView.setVisibility(View.GONE);
				extraDetailLayout.setVisibility(View.GONE);
			} else if(transDetailInfo.delivery_address!=null&&transDetailInfo.delivery_address.delivery_memo!=null){
				try {
					String deliveryMemo = transDetailInfo.delivery_address.delivery_memo;
					Gson gson = new Gson();
					// MapTypeToken supplies the Map<String, String> target type; a memo Gson
					// cannot read as that type throws, and a null result makes size() throw, so
					// both end in the catch below.
					Map<String, String> detailInfos = gson.fromJson(deliveryMemo,
							new MapTypeToken(this).getType());

					if (detailInfos.size() == 0) {
						specialView.setVisibility(View.GONE);
						extraDetailLayout.setVisibility(View.GONE);
					} else {

						boolean firstDetail = true;
						// Rows follow the map's iteration order and a divider goes before every
						// row except the first, so three entries give item, divider, item,
						// divider, item: five children.
						for (Map.Entry<String, String> detail : detailInfos.entrySet()) {
							LayoutInflater inflater = LayoutInflater
									.from(ConsumeFinanceInterestRecordActivity2.this);

							if (!firstDetail) {
								// Inflated against the parent but not attached, so the parent's
								// layout params apply while addView decides the order.
								View detailDivider = inflater.inflate(
										R.layout.consume_finance_interest_record_item_divider,
										extraDetailLayout, false);
								extraDetailLayout.addView(detailDivider);
							} else {
								firstDetail = false;
							}

							View detailItem = inflater.inflate(R.layout.consume_finance_interest_record_item,
									extraDetailLayout, false);

							TextView detailKey = (TextView) detailItem.findViewById(R.id.extra_info_key);
							TextView detailValue = (TextView) detailItem.findViewById(R.id.extra_info_value);
							detailKey.setText(detail.getKey());
							detailValue.setText(detail.getValue());

							extraDetailLayout.addView(detailItem);
						}
						// The spacer view and the section are shown together, and every failure
						// path hides both together.
						specialView.setVisibility(View.VISIBLE);
						extraDetailLayout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					specialView.setVisibility(View.GONE);
					extraDetailLayout.setVisibility(View.GONE);
				}
			} else {
				specialView.setVisibility(View.GONE);
				extraDetailLayout.setVisibility(View.GONE);
			}
		}
	}
}
