/*
 * Shows the details of one transaction passed in through the launching intent's extras. onCreate
 * sets the layout, then loadExtras copies the extras into the string and long fields, then
 * initViews binds those fields to views. That order matters because initViews reads only the
 * fields, never the intent. initViews branches on transType: type 1 shows the source-bank block
 * with buy-time and purchase-amount labels, and type 2 shows the destination-bank block with
 * sell-time labels. It then fills the interest-start row, the bottom tips for item "5", the state
 * icon and a tappable customer-service phone line.
 */
package com.baidu.finance.ui.mine;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.mobstat.StatService;

import unnamed.ClickableSpanNoLine;
import unnamed.MoneyUtils;

public class TransactionRecord extends BaseActivity{
	
	/**
	 * Bundle.getString yields null for a missing key, so any of these can be null, which is why
	 * several checks in initViews guard against null.
	 */
	private String productName ,createTime ,goodsChannelId ,transAmount ,confirmTimePrefix ,confirmTime, bankName ,state ,stateDetail,incomeAmount,itemId ;  
	/**
	 * Selects the branch in initViews: only 1 and 2 are handled, and a missing extra reads as 0,
	 * which leaves the bank blocks and amount as the layout defines them.
	 */
	private long transType;
    /**
     *页面元素变量声明
     */
	private ImageView transactionStateIcon ;
	private TextView productTitle,transactionState , 
	                 transactionTime,transactionTimeTitle,transTypeString,
	                 totalAssetNumber,
	                 toWhichBankName ,toWhichBankTitle,
	                 sourceBankName,sourceBankNameTip,
	                 interestStartPref,interestStartTime,
	                 customerServicePhone,
	                 tipsForDifStatus,
	                 tipsBottom;
	private ViewGroup sourceBankInfo,interestTimeLayout;
	private View toWhichBankLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction_record);
		loadExtras();
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Re-enables taps on the phone line each time the screen returns; the null check keeps
		// this from failing if the view was not found.
		if(customerServicePhone!=null){
			customerServicePhone.setClickable(true);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	private void loadExtras() {
		// getExtras() is null when the intent carries no extras, so the launcher must always
		// supply them.
		Bundle bundle = getIntent().getExtras();
		productName = bundle.getString("product_name");
		createTime = bundle.getString("create_time");
		goodsChannelId = bundle.getString("goods_channel_id");
		transAmount = bundle.getString("trans_amount");
		confirmTimePrefix = bundle.getString("confirm_time_prefix");
		confirmTime = bundle.getString("confirm_time");
		bankName = bundle.getString("bank_name");
		state = bundle.getString("state");
		stateDetail = bundle.getString("state_detail");
		transType = bundle.getLong("trans_type");
		incomeAmount = bundle.getString("income_amount");
		itemId=bundle.getString("item_id");
	}

	private void initViews() {
		TextView title = (TextView)(findViewById(R.id.baidu_finance_title));
		title.setText(R.string.transaction_record_tip);
		ImageView backButton = (ImageView) (findViewById(R.id.finance_title_left_btn));
		backButton.setImageResource(R.drawable.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TransactionRecord.this.finish();
			}
		});
		
		toWhichBankLayout=findViewById(R.id.to_which_bank_layout);
		
		productTitle = (TextView)findViewById(R.id.product_title);
		productTitle.setText(productName);
		
		transactionTime = (TextView)findViewById(R.id.transaction_time);
		transactionTimeTitle=(TextView)findViewById(R.id.transaction_time_title);
		transactionTime.setText(createTime);
		
		totalAssetNumber = (TextView)findViewById(R.id.total_asset_number);
		sourceBankInfo = (ViewGroup) findViewById(R.id.source_bank_info);
		sourceBankNameTip = (TextView)findViewById(R.id.source_bank_name_tip);
		sourceBankName = (TextView)findViewById(R.id.source_bank_name);
		sourceBankName.setText(goodsChannelId);
		transTypeString = (TextView)findViewById(R.id.trans_type_string);
		tipsForDifStatus=(TextView)findViewById(R.id.tips_for_dif_status);
		tipsBottom=(TextView)findViewById(R.id.tips_bottom);
		
		if(transType == 1) {
			sourceBankInfo.setVisibility(View.VISIBLE);
			transactionTimeTitle.setText(getString(R.string.buy_time));
			transTypeString.setText(getString(R.string.trade_purchase_amount_unit));
			// A missing amount shows "--" instead of passing null to MoneyUtils.
			if(transAmount!=null) {
				totalAssetNumber.setText(MoneyUtils.formatAmount(transAmount));
			} else {
				totalAssetNumber.setText("--");
			}
			
			// state is compared with the text of a string resource, so the tip depends on the
			// state text matching that resource exactly.
			if(state!=null&&state.equals(getResources().getString(R.string.already_purchasing_amount_tip))){
				tipsForDifStatus.setText(getResources().getString(R.string.show_interest_time));
				tipsForDifStatus.setVisibility(View.VISIBLE);
			}
			else{
				tipsForDifStatus.setVisibility(View.GONE);
			}
			
			// Checked after the previous tip, so for this status it overrides that result: item
			// "5" gets the period tip and any other item hides the tip.
			if(state!=null&&state.equals(getResources().getString(R.string.guangda_order_success_status))){
				if(itemId.equals("5")){
					tipsForDifStatus.setVisibility(View.VISIBLE);
					tipsForDifStatus.setText(getResources().getString(R.string.guangda_period_tips));
				}
				else
					tipsForDifStatus.setVisibility(View.GONE);
			}
			
		} else if(transType == 2) {
			toWhichBankLayout.setVisibility(View.VISIBLE);
			sourceBankInfo.setVisibility(View.GONE);
			toWhichBankTitle=(TextView)findViewById(R.id.to_which_bank_title);
			// Item "3" (compared ignoring case) gets its own bank label; every other item uses the
			// generic destination-bank label.
			if(itemId.equalsIgnoreCase("3")){
				toWhichBankTitle.setText(getString(R.string.baifa_bank_tag));
			}else{
				toWhichBankTitle.setText(getString(R.string.to_which_bank));
			}
			
			toWhichBankName = (TextView)findViewById(R.id.to_which_bank_name);
			toWhichBankName.setText(bankName);
			     
			if(incomeAmount != null && transAmount!=null)
			{
				// When the received amount equals the traded amount, or is exactly "0", the traded
				// amount is shown with the sell-out label; otherwise the received amount is shown
				// with the to-bank label. Example: trans "100" with income "0" shows 100, and with
				// income "98.5" shows 98.5. The comparison is on strings, so "100" and "100.00"
				// count as different.
				if(incomeAmount.equals(transAmount)||incomeAmount.equals("0"))
				{
					transTypeString.setText(getString(R.string.trade_sell_out_amount_unit));
					totalAssetNumber.setText(MoneyUtils.formatAmount(transAmount));				
				}
				else {
					transTypeString.setText(getString(R.string.to_bank_amount_unit));
					totalAssetNumber.setText(MoneyUtils.formatAmount(incomeAmount));
				}
			} else {
				// If either amount is missing the figure shows "--" and transTypeString keeps its
				// layout text.
				totalAssetNumber.setText("--");
			}
			
			transactionTimeTitle.setText(getString(R.string.sell_time));
		}
		
		interestTimeLayout = (ViewGroup)findViewById(R.id.interest_time_layout);
		interestStartPref = (TextView)findViewById(R.id.interest_start_pref);
		interestStartTime = (TextView)findViewById(R.id.interest_start_time);
		// The row is shown only when both the prefix and the time are non-null and non-empty.
		if(confirmTimePrefix==null||confirmTimePrefix.equals("")||confirmTime==null||confirmTime.equals("")){
			interestTimeLayout.setVisibility(View.GONE);
		}
		else{
			// The prefix from the extras stays only for transType values other than 1 and 2; those
			// two replace it with fixed resource labels.
			interestStartPref.setText(confirmTimePrefix);
			if(transType==1){
				interestStartPref.setText(getString(R.string.interest_start_time2));
			}
			else if(transType==2){
				interestStartPref.setText(getString(R.string.interest_start_time1));
			}
			interestStartTime.setText(confirmTime);
			interestTimeLayout.setVisibility(View.VISIBLE);
		}
		
		// Bottom tips apply only to item "5"; any other non-null item hides them, and a null
		// itemId leaves the layout's visibility unchanged.
		if(itemId!=null){
			if(itemId.equals("5")){
				
				if(state.equals(getResources().getString(R.string.guangda_order_success_status))){
					String tips=getResources().getString(R.string.guangda_order_success_tips);
					SpannableString sps=new SpannableString(tips);
					// Colours the first three characters of the tip, so the resource text must be
					// at least three characters long.
					sps.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tip_red)), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					tipsBottom.setText(sps);
					tipsBottom.setVisibility(View.VISIBLE);
				}	
				if(createTime!=null){   //购买光大产品
					if(state.equals(getResources().getString(R.string.guangda_order_handling_status))){
						// createTime is expected to hold a clock time after its first space;
						// without a space no tip is shown.
						int index=createTime.indexOf(" ");
						if(index!=-1){
							// Takes the three characters after the space and compares them as
							// text. Example: "16:30" gives "16:", which is at least "15" and sorts
							// before "18", so the tip shows; "18:05" gives "18:", which sorts
							// after "18", so 18 o'clock is excluded while 15 o'clock is included.
							// substring needs at least three characters after the space.
							String hour=createTime.substring(index+1,index+4);
							//15点至18点前下单时提示
							if(hour!=null&&hour.compareTo("15")>=0&&hour.compareTo("18")<=0){
								String tips=getResources().getString(R.string.guangda_order_handling_tips);
								SpannableString sps=new SpannableString(tips);
								sps.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tip_red)), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
								tipsBottom.setText(sps);
								tipsBottom.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				
			}else{
				tipsBottom.setVisibility(View.GONE);
			}
		}
		
		transactionState = (TextView)findViewById(R.id.transaction_state);
		
		transactionState.setText(state);
		
		transactionStateIcon=(ImageView)findViewById(R.id.transaction_state_icon);
		// Two fixed literals pick the success and failure icons; any other state, including null,
		// gets the waiting icon. Calling equals on the literal keeps a null state from failing
		// here.
		if("\u6210\u529f".equals(state)) {
			transactionStateIcon.setImageResource(R.drawable.result_of_trade_success);
		} else if("\u5931\u8d25".equals(state)) {
			transactionStateIcon.setImageResource(R.drawable.result_of_trade_fail);
		} else {
			transactionStateIcon.setImageResource(R.drawable.icon_transaction_state_waiting);
		}
		customerServicePhone=(TextView)findViewById(R.id.custom_service_phone);
		//客服电话 可点击
		String text=getResources().getString(R.string.constum_service_phone);
		SpannableStringBuilder textSps=new SpannableStringBuilder(text);
		// Colours and makes clickable the text from index 5 to the end, leaving the first five
		// characters plain; the resource must be at least five characters long.
		textSps.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.customer_service_phone)), 5, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ClickableSpanNoLine ts=new ClickableSpanNoLine(this,text);
		customerServicePhone.setEnabled(true);
		textSps.setSpan(ts,5,text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		customerServicePhone.setText(textSps);
		// LinkMovementMethod routes taps to the clickable span; without it the span never receives
		// clicks.
		customerServicePhone.setMovementMethod(LinkMovementMethod.getInstance());

	}
	
}
