/*
 * Shows the outcome of a purchase after the payment status query, using values passed in the
 * launching intent. onCreate reads the extras into fields through loadIntentData and then builds
 * the screen in initViews. initViews picks one of three states: query timed out, query failed, or
 * query succeeded, and splits the last by product type. Clicks go to listener objects that are
 * handed this activity, and the static accessors give outside code read access to the private
 * fields. Back navigation either closes the screen with RESULT_OK or, when a withdrawal method is
 * still unset, first shows a confirmation dialog.
 */
package com.baidu.finance.ui.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.TransStateQuery;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.FinanceDialogWithTitleTwoBtn;

import unnamed.BuyBackListener;
import unnamed.BuyOrderDetailListener;
import unnamed.BuyConfirmListener;
import unnamed.DialogCancelListener;
import unnamed.DialogConfirmListener;

public class ResultOfBuyTradeActiviy extends BaseActivity {
	
	private TextView titleView;
	private TextView resultText;
	private ImageView resultIcon;
	private TextView resultTips;
	private ViewGroup timeAxis;
	private View timeIcon1;
	private TextView startInterestTip;
	private TextView startInterestTime;
	private View iconTime2;
	private TextView showInterestTip;
	private TextView showInterestTime;
	private View lineBelowEye;
	private View iconTimeIncome;
	//收益账户赎回到账时间
	private ViewGroup accountIncomeLayout;
	private TextView accountIncomeTip;
	private TextView accountIncomeTime;
	private TextView checkOrderDetail;
	private Button buyBtn;

	/**
	 * Status query reply taken from the extras; it stays null when the query timed out or no
	 * extras were passed, and initViews treats a null reply as a failed query.
	 */
	private TransStateQuery queryState;
	
	private Bundle intentExtras;
	
	//查看状态返回的authStatus，标示该基金开户状态
	private String authStatus;
	
	//产品id
	private String itemId;
	
	//产品名
	private String itemName;
	
	//产品类型
	private int itemType;

	//查询超时标志位：true 超时 false 未超时
	private boolean queryTimeOut = false;
	
	/**
	 * Set first in onCreate so that getActivityContext can hand this activity out.
	 */
	private Context activityContext;
	
	/**
	 * Amount string shown after the purchase label; the coloured span in initViews needs it to
	 * contain 元.
	 */
	private String howMuchToBuy;	
	
	//忽略设置取现方式时的确认对话框
    private FinanceDialogWithTitleTwoBtn.Builder exitDialog;
	
    /**
     * Each accessor takes an instance and returns whatever loadIntentData or showExitDialog
     * stored, so it returns null before those have run.
     */
    public static TransStateQuery getQueryState(
    		ResultOfBuyTradeActiviy resultOfBuyTradeActiviy) {
		return resultOfBuyTradeActiviy.queryState;
	}
    
	public static String getItemId(ResultOfBuyTradeActiviy resultOfBuyTradeActiviy) {
		return resultOfBuyTradeActiviy.itemId;
	}

	public static String getItemName(ResultOfBuyTradeActiviy resultOfBuyTradeActiviy) {
		return resultOfBuyTradeActiviy.itemName;
	}

	public static int getItemType(ResultOfBuyTradeActiviy resultOfBuyTradeActiviy) {
		return resultOfBuyTradeActiviy.itemType;
	}

	public static Context getActivityContext(
			ResultOfBuyTradeActiviy resultOfBuyTradeActiviy) {
		return resultOfBuyTradeActiviy.activityContext;
	}
	
	public static String getAuthStatus(ResultOfBuyTradeActiviy resultOfBuyTradeActiviy) {
		return resultOfBuyTradeActiviy.authStatus;
	}
	
	public static FinanceDialogWithTitleTwoBtn.Builder getExitDialog(
			ResultOfBuyTradeActiviy resultOfBuyTradeActiviy) {
		return resultOfBuyTradeActiviy.exitDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		setContentView(R.layout.result_of_buy_trade_layout);
		// loadIntentData must run before initViews, because initViews branches on the fields it
		// fills.
		loadIntentData();
		initViews();
	}
	
	public void loadIntentData() {

		// With no extras every field keeps its default: queryTimeOut is false and queryState is
		// null, so the screen falls to the failed-query branch.
		intentExtras = getIntent().getExtras();
		if (intentExtras != null) {
			queryTimeOut = intentExtras.getBoolean("queryTimeOut");
			
			itemId = intentExtras.getString("item_id");
			itemName = intentExtras.getString("item_name");
			itemType = intentExtras.getInt("item_type");

			// On timeout only the product fields are read; authStatus, queryState and howMuchToBuy
			// stay null.
			if (!queryTimeOut) {
				authStatus = intentExtras.getString("authStatus");
				queryState = (TransStateQuery) intentExtras.getParcelable("mQueryState");
				howMuchToBuy = intentExtras.getString("howMuchToBuy");
			}
		}

	}
	
	public void initViews() {

		titleView = (TextView) findViewById(R.id.baidu_finance_title);
		titleView.setText(getResources().getString(R.string.result_of_trade));
		
		ImageView back = (ImageView) findViewById(R.id.finance_title_left_btn);
		back.setImageResource(R.drawable.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new BuyBackListener(this));

		resultText = (TextView) findViewById(R.id.result_of_trade_text);
		resultIcon = (ImageView) findViewById(R.id.result_of_trade_icon);
		resultTips = (TextView) findViewById(R.id.result_of_trade_tips);
		
		timeAxis = (ViewGroup) findViewById(R.id.time_axis);
		timeIcon1 = findViewById(R.id.time_icon_1);
		startInterestTip = (TextView) findViewById(R.id.start_interest_tip);
		startInterestTime = (TextView) findViewById(R.id.start_interest_time);
		iconTime2 = findViewById(R.id.icon_time_2);
		showInterestTip = (TextView) findViewById(R.id.show_interest_tip);
		showInterestTime = (TextView) findViewById(R.id.show_interest_time);
		
		lineBelowEye = findViewById(R.id.line_below_eye);
		iconTimeIncome = findViewById(R.id.icon_time_income);
		accountIncomeLayout = (ViewGroup) findViewById(R.id.account_income_layout);
		accountIncomeTip = (TextView) findViewById(R.id.account_income_tip);
		accountIncomeTime = (TextView) findViewById(R.id.account_income_time);
		
		checkOrderDetail = (TextView) findViewById(R.id.check_order_detail);
		checkOrderDetail.setOnClickListener(new BuyOrderDetailListener(this));
		
		buyBtn = (Button) findViewById(R.id.buy_btn);
		buyBtn.setText(R.string.complete);
		buyBtn.setEnabled(true);
		// These defaults apply to every branch; the branches below only override the button text,
		// icon and texts they need.
		buyBtn.setOnClickListener(new BuyConfirmListener(this));
		
		// Timeout shows the failure icon and timeout text and keeps order details visible, while
		// the process and status layouts are hidden; resultTips keeps its layout text.
		if (queryTimeOut) {
			//查询超时

			buyBtn.setText(R.string.scan_pay_ignore);
			resultIcon.setImageResource(R.drawable.result_of_trade_fail);
			resultText.setText(getResources().getString(R.string.finance_buy_query_timeout));
			checkOrderDetail.setVisibility(View.VISIBLE);

			RelativeLayout buyProcess = (RelativeLayout) findViewById(R.id.buy_process_layout);
			buyProcess.setVisibility(View.GONE);
			
			RelativeLayout buyStatus = (RelativeLayout) findViewById(R.id.buy_status_layout);
			buyStatus.setVisibility(View.GONE);

		} else {
			// Any reply without ret equal to "0", including a null reply or an empty ret, counts
			// as failure; the server's ret_msg is shown when non-empty, otherwise a generic
			// message, and order details are hidden.
			if (queryState == null || TextUtils.isEmpty(queryState.ret) || !queryState.ret.equals("0")) {
				//查询失败

				buyBtn.setText(R.string.scan_pay_ignore);
				resultIcon.setImageResource(R.drawable.result_of_trade_fail);
				resultText.setText(getResources().getString(R.string.finance_buy_query_fail));
				if (queryState != null && !TextUtils.isEmpty(queryState.ret_msg)) {
					resultTips.setText(queryState.ret_msg);
				} else {
					resultTips.setText(getResources().getString(R.string.finance_buy_query_result_failed));
				}
				checkOrderDetail.setVisibility(View.GONE);

				RelativeLayout buyProcess = (RelativeLayout) findViewById(R.id.buy_process_layout);
				buyProcess.setVisibility(View.GONE);
				
				RelativeLayout buyStatus = (RelativeLayout) findViewById(R.id.buy_status_layout);
				buyStatus.setVisibility(View.GONE);

			} else {
				//查询成功
                
				switch (itemType) {

				// Success path by itemType. Types 1 and 2 fill the amount, start-interest time,
				// display-income time and pay time, and type 2 may also change the button. Type 3
				// hides the time axis. Any other type keeps the defaults set above.
				case 2:
					// Only for itemId "5" do the listed authStatus values switch the button to the
					// withdrawal-method label; a null authStatus leaves "complete".
					if (itemId != null && itemId.equals("5")) {
						if(authStatus != null && (authStatus.equals("2") ||
												authStatus.equals("3") ||
												authStatus.equals("5") ||
												authStatus.equals("6"))) {
							buyBtn.setText(R.string.set_widraw_style);
						}
					}

					String boughtAmt2 = getResources().getString(
							R.string.trade_purchase_amount)
							+ " " + howMuchToBuy;
					SpannableString spanStr2 = new SpannableString(boughtAmt2);
					// The colour runs from the space before the amount up to, but not including,
					// the last 元. For a label "L" and amount "100.00元" the text is "L 100.00元" and
					// " 100.00" is coloured. A 元 must follow the space for the span range to be
					// valid.
					spanStr2.setSpan(new ForegroundColorSpan(0xFFFF7200), boughtAmt2.indexOf(" "), boughtAmt2.lastIndexOf("元"), 
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					resultText.setText(spanStr2);
					
					showInterestTime.setText(queryState.display_income_time);
					startInterestTime.setText(queryState.confirm_time);
					
					//支付时间只显示到分钟
					if (queryState.pay_time != null) {
						// Splits pay_time at the first space and keeps only hours and minutes of
						// the rest, so "d 13:45:30" becomes "d 13:45". A value without a space
						// leaves resultTips unchanged, and a time part without a colon is shown
						// whole.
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
					
					break;

				case 1:
					String boughtAmt1 = getResources().getString(
							R.string.trade_purchase_amount)
							+ " " + howMuchToBuy;
					SpannableString spanStr1 = new SpannableString(boughtAmt1);
					spanStr1.setSpan(new ForegroundColorSpan(0xFFFF7200), boughtAmt1.indexOf(" "), boughtAmt1.lastIndexOf("元"), 
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					resultText.setText(spanStr1);
					
					showInterestTime.setText(queryState.display_income_time);
					startInterestTime.setText(queryState.confirm_time);
					
					//支付时间只显示到分钟
					if (queryState.pay_time != null) {
						int index1 = queryState.pay_time.indexOf(" ");
						if (index1 != -1) {
							String pt2 = queryState.pay_time.substring(0, index1);
							String payTimeStr2 = queryState.pay_time.substring(index1 + 1, queryState.pay_time.length());
							String[] temp2 = payTimeStr2.split(":");
							if (temp2 != null && temp2.length >= 2) {
								payTimeStr2 = temp2[0] + ":" + temp2[1];
							}
							resultTips.setText(pt2 + " " + payTimeStr2);
						}
					}
					
					break;

				case 3:
					String boughtAmt = getResources().getString(
							R.string.trade_order_amount)
							+ " " + howMuchToBuy;
					SpannableString spanStr = new SpannableString(boughtAmt);
					spanStr.setSpan(new ForegroundColorSpan(0xFFFF7200), boughtAmt.indexOf(" "), boughtAmt.lastIndexOf("元"), 
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					resultText.setText(spanStr);
					// pay_time is shown as received, without trimming to minutes.
					resultTips.setText(queryState.pay_time);
					timeAxis.setVisibility(View.GONE);
					
					// This is the same condition onBackPressed checks, so the button label and the
					// back-key dialog agree.
					if (!TextUtils.isEmpty(queryState.has_receive_money_way) && queryState.has_receive_money_way.equals("0")) {
						//设置提现方式，显示“设置取现方式”按钮
						buyBtn.setText(R.string.set_widraw_style);
					}
					
					break;

				default:
					break;
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 closes this screen with RESULT_OK only when the child returned RESULT_OK.
		// Request 1 records RESULT_OK whatever the child returned but keeps this screen open.
		// Other codes are ignored.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;

		case 1:
			setResult(RESULT_OK);
			break;
		}
	}
	
    //显示退出的dialog
    public void showExitDialog() {
    	// The builder is created once and reused; every call re-applies the title, message and
    	// buttons before showing.
    	if (exitDialog == null) {
    		exitDialog = new FinanceDialogWithTitleTwoBtn.Builder(ResultOfBuyTradeActiviy.this);
    	}
    	exitDialog.setTitle(this.getResources().getString(R.string.logout_dialog_title));
    	exitDialog.setMessage(this.getResources().getString(R.string.ignore_step_tips));
    	// Not cancelable, so the dialog closes only through its two buttons, whose listeners
    	// receive this activity.
    	exitDialog.setCancelable(false);
    	exitDialog.setNegativeButton(this.getResources().getString(R.string.insurance_cancel));
    	exitDialog.setNegativeBtnListener(new DialogCancelListener(this));
    	exitDialog.setPositiveButton(this.getResources().getString(R.string.insurance_ensure));
    	exitDialog.setPositiveBtnListener(new DialogConfirmListener(this));
    	exitDialog.show();
    }
    
	@Override
	public void onBackPressed() {
		// Checked regardless of itemType or branch, so a failed reply that carries
		// has_receive_money_way "0" also brings up the dialog.
		if (queryState != null && !TextUtils.isEmpty(queryState.has_receive_money_way) && queryState.has_receive_money_way.equals("0")) {
			//显示忽略提现设置提示框
			showExitDialog();
		} else {
			// Otherwise report RESULT_OK and close.
			setResult(RESULT_OK);
			finish();
		}
	}
}
