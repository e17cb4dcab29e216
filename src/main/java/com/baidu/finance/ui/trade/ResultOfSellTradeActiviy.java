/*
 * Shows the outcome of a redemption from values in the launching intent. onCreate fills fields
 * through loadIntentData, then initViews chooses between query timed out, query failed and query
 * succeeded. The success state shows the amount sold, the income arrival time and the pay time
 * trimmed to minutes. Clicks go to listener objects given this activity, and the static accessors
 * give outside code read access to the item and context fields. Leaving by back always returns
 * RESULT_OK.
 */
package com.baidu.finance.ui.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.TransStateQuery;
import com.baidu.finance.ui.BaseActivity;

import unnamed.SellBackListener;
import unnamed.SellOrderDetailListener;
import unnamed.SellConfirmListener;

/**
 * 赎回交易结果展示页
 */
public class ResultOfSellTradeActiviy extends BaseActivity {
	
	private TextView titleView;
	private TextView resultText;
	private ImageView resultIcon;
	private TextView resultTips;

	private TextView sellIncomeAssertTime;
	private View sellCheckOrderDetail;
	private Button buyBtn;

	private Bundle intentExtras;
	
	//产品id
	private String itemId;
	
	//产品名
	private String itemName;

	/**
	 * Stays null on timeout; initViews checks queryTimeOut first, so that null is never read
	 * there.
	 */
	private TransStateQuery queryState = null;
	
	//查询超时标志位：true 超时 false 未超时
	private boolean queryTimeOut = false;
	
	private Context activityContext;
	
	private String howMuchToSell;
	
	/**
	 * itemId and itemName are null after a timeout, since loadIntentData reads them only when the
	 * query did not time out.
	 */
	public static String getItemId(ResultOfSellTradeActiviy resultOfBuyTradeActiviy) {
		return resultOfBuyTradeActiviy.itemId;
	}

	public static String getItemName(ResultOfSellTradeActiviy resultOfBuyTradeActiviy) {
		return resultOfBuyTradeActiviy.itemName;
	}

	public static Context getActivityContext(
			ResultOfSellTradeActiviy resultOfBuyTradeActiviy) {
		return resultOfBuyTradeActiviy.activityContext;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		setContentView(R.layout.result_of_sell_trade_layout);
		loadIntentData();
		initViews();
	}
	
	public void loadIntentData() {

		// The extras are used without a null check, so this screen must be started with extras.
		intentExtras = getIntent().getExtras();
		queryTimeOut = intentExtras.getBoolean("queryTimeOut");

		if (!queryTimeOut) {
			itemId = intentExtras.getString("item_id");
			itemName = intentExtras.getString("item_name");
			queryState = (TransStateQuery) intentExtras.getParcelable("mQueryState");
			howMuchToSell = intentExtras.getString("howMuchToSell");
		}

	}
	
	public void initViews() {

		titleView = (TextView) findViewById(R.id.baidu_finance_title);
		titleView.setText(getResources().getString(R.string.result_of_trade));
		
		ImageView back = (ImageView) findViewById(R.id.finance_title_left_btn);
		back.setImageResource(R.drawable.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new SellBackListener(this));

		resultText = (TextView) findViewById(R.id.result_of_sell_trade_text);
		resultIcon = (ImageView) findViewById(R.id.result_of_sell_trade_icon);
		resultTips = (TextView) findViewById(R.id.result_of_sell_trade_tips);
		
		sellIncomeAssertTime = (TextView) findViewById(R.id.sell_income_assert_time);

		sellCheckOrderDetail = (TextView) findViewById(R.id.sell_check_order_detail);
		sellCheckOrderDetail.setOnClickListener(new SellOrderDetailListener(this));
		
		buyBtn = (Button) findViewById(R.id.buy_btn);
		buyBtn.setText(R.string.complete);
		buyBtn.setEnabled(true);
		buyBtn.setOnClickListener(new SellConfirmListener(this));

		// Timeout shows the failure title with the timeout text as the tip, hides order details,
		// and hides both process and status layouts.
		if (queryTimeOut) {
			//查询超时

			buyBtn.setText(R.string.scan_pay_ignore);
			resultIcon.setImageResource(R.drawable.result_of_trade_fail);
			resultText.setText(getResources().getString(R.string.finance_buy_query_fail));
			resultTips.setText(getResources().getString(R.string.finance_buy_query_timeout));
			sellCheckOrderDetail.setVisibility(View.GONE);

			RelativeLayout sellProcess = (RelativeLayout) findViewById(R.id.sell_process_layout);
			sellProcess.setVisibility(View.GONE);
			
			RelativeLayout sellStatus = (RelativeLayout) findViewById(R.id.sell_status_layout);
			sellStatus.setVisibility(View.GONE);

		} else {
			// A null ret_msg leaves resultTips with its layout text, while an empty ret_msg shows
			// the timeout text.
			if (queryState == null || queryState.ret == null || queryState.ret.equals("") || !queryState.ret.equals("0")) {
				//查询失败

				buyBtn.setText(R.string.scan_pay_ignore);
				resultIcon.setImageResource(R.drawable.result_of_trade_fail);
				resultText.setText(getResources().getString(R.string.finance_buy_query_fail));
				if (queryState != null && queryState.ret_msg != null) {
					if (!queryState.ret_msg.equals("")) {
						resultTips.setText(queryState.ret_msg);
					} else {
						resultTips.setText(getResources().getString(R.string.finance_buy_query_timeout));
					}
				}
				sellCheckOrderDetail.setVisibility(View.GONE);

				RelativeLayout sellProcess = (RelativeLayout) findViewById(R.id.sell_process_layout);
				sellProcess.setVisibility(View.GONE);
				
				RelativeLayout sellStatus = (RelativeLayout) findViewById(R.id.sell_status_layout);
				sellStatus.setVisibility(View.GONE);

			} else {
				//查询成功

				String soldAmt = getResources().getString(
						R.string.trade_sell_out_amount)
						+ " " + howMuchToSell;
				SpannableString spanStr = new SpannableString(soldAmt);
				// Colours from the space up to the last 元, so the sold amount must contain 元; "L
				// 50.00元" colours " 50.00".
				spanStr.setSpan(new ForegroundColorSpan(0xFFFF7200), soldAmt.indexOf(" "), soldAmt.lastIndexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				resultText.setText(spanStr);
				
				// confirm_time fills the field for the time the income arrives.
				sellIncomeAssertTime.setText(queryState.confirm_time);
				
				//支付时间只显示到分钟
				if (queryState.pay_time != null) {
					// Same trimming as on the purchase screen: "d 13:45:30" becomes "d 13:45", and
					// without a space resultTips keeps its earlier text.
					int index = queryState.pay_time.indexOf(" ");
					if (index != -1) {
						String pt1 = queryState.pay_time.substring(0, index);
						String payTimeStr = queryState.pay_time.substring(index + 1, queryState.pay_time.length());
						String[] temp = payTimeStr.split(":");
						if (temp != null && temp.length >= 2) {
							payTimeStr = temp[0] + ":" + temp[1];
						}
						resultTips.setText(pt1 + " " + payTimeStr);
					}
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1 is handled, which sets RESULT_OK without closing; other codes are
		// ignored.
		switch (requestCode) {
		case 1:
			setResult(RESULT_OK);
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back always reports RESULT_OK and closes, with no confirmation dialog.
		setResult(RESULT_OK);
		finish();
	}
}
