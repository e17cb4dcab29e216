/*
 * Displays one interest record passed in the Intent as the interestDetailInfo extra: a status
 * icon, the record's text fields, a tappable customer-service phone line and one row for each
 * extra name/value pair. onCreate reads the extra, then bindViews fills the layout. When the extra
 * is missing, only the title and back button are set up. onResume and onPause report the screen to
 * StatService, and onResume also makes the phone text clickable again.
 */
package com.baidu.finance.ui.crowdfunding2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectInterestQuery;
import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectInterestQuery.ConsumeFinanceInterestDetailInfo.ExtTransInfo;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnimationOnClickListener;
import unnamed.CustomerServicePhoneSpan;
import unnamed.MoneyFormatter;

public class ConsumeFinanceInterestRecordActivity extends BaseActivity{

    public static final String TAG = ConsumeFinanceInterestRecordActivity.class.getName();

    /**
     * Record shown by this screen. It is null if the launching Intent carried no such extra.
     */
    private SpecifiedConsumeFinanceProjectInterestQuery.ConsumeFinanceInterestDetailInfo interestDetailInfo;
    private ViewGroup interestContainer;
    /**
     * Assigned in bindViews only when a record exists, which is why onResume checks it for null.
     */
    private TextView customerServicePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consume_finance_interest_record);
        readIntent();
        bindViews();
    }

    @Override
    protected void onResume() {
        // Clickability is restored on every resume, before the base class's onResume runs.
        if(customerServicePhone !=null){
            customerServicePhone.setClickable(true);
        }
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void readIntent() {
        Intent intent = getIntent();
        interestDetailInfo = intent.getParcelableExtra("interestDetailInfo");
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        ((TextView) findViewById(R.id.baidu_finance_title)).setText(R.string.consume_finance_interest_title);
        interestContainer = (ViewGroup)findViewById(R.id.interest_entity_view);
        ImageView back = (ImageView)findViewById(R.id.finance_title_left_btn);
        back.setImageResource(R.drawable.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView interestStateIcon = (ImageView)findViewById(R.id.interest_state_icon);
        TextView interestType = (TextView)interestContainer.findViewById(R.id.cf_interest_type);
        TextView interestState = (TextView)interestContainer.findViewById(R.id.insterest_state);
        TextView interestProject = (TextView)interestContainer.findViewById(R.id.interest_project_text_value);
        TextView interestAmount = (TextView)interestContainer.findViewById(R.id.interest_amount_text_value);
        TextView interestPayChannel = (TextView)interestContainer.findViewById(R.id.interest_pay_channel_value);
        TextView interestCreateTime = (TextView)interestContainer.findViewById(R.id.interest_create_time_value);
        TextView interestPayTime = (TextView)interestContainer.findViewById(R.id.interest_pay_time_value);
        TextView interestOrderId = (TextView)interestContainer.findViewById(R.id.interest_order_id_value);
        TextView interestConsumeChannel = (TextView)interestContainer.findViewById(R.id.interest_consume_channel_value);

        if (interestDetailInfo != null){
            // Status codes map to three icons: 1, 32 and 15 show waiting, 2 and 7 show failure,
            // and 3, 8 and 9 show success. Each check compares a different string, so at most one
            // applies, and any other status keeps the layout's default icon.
            if ("1".equals(interestDetailInfo.status)){
                interestStateIcon.setImageResource(R.drawable.icon_cf_trans_state_waiting);
            }
            if ("2".equals(interestDetailInfo.status)){
                interestStateIcon.setImageResource(R.drawable.icon_cf_trans_state_fail);
            }
            if ("3".equals(interestDetailInfo.status)){
                interestStateIcon.setImageResource(R.drawable.icon_cf_trans_state_success);
            }
            if ("32".equals(interestDetailInfo.status)){
                interestStateIcon.setImageResource(R.drawable.icon_cf_trans_state_waiting);
            }
            if ("7".equals(interestDetailInfo.status)){
                interestStateIcon.setImageResource(R.drawable.icon_cf_trans_state_fail);
            }
            if ("8".equals(interestDetailInfo.status)){
                interestStateIcon.setImageResource(R.drawable.icon_cf_trans_state_success);
            }
            if ("9".equals(interestDetailInfo.status)){
                interestStateIcon.setImageResource(R.drawable.icon_cf_trans_state_success);
            }
            if ("15".equals(interestDetailInfo.status)){
                interestStateIcon.setImageResource(R.drawable.icon_cf_trans_state_waiting);
            }
            interestType.setText(interestDetailInfo.trans_type_desc);
            interestState.setText(interestDetailInfo.status_desc);
            interestProject.setText(interestDetailInfo.project_name);
            // The amount goes through the shared money formatter, while the other fields are shown
            // as received.
            interestAmount.setText(MoneyFormatter.formatAmount(interestDetailInfo.amount));
            interestPayChannel.setText(interestDetailInfo.pay_channel);
            interestCreateTime.setText(interestDetailInfo.create_time);
            interestPayTime.setText(interestDetailInfo.pay_time);
            interestOrderId.setText(interestDetailInfo.order_id);
            interestConsumeChannel.setText(interestDetailInfo.consume_channel);

            customerServicePhone = (TextView)interestContainer.findViewById(R.id.interest_custom_service_phone);
            String adviceText = getResources().getString(R.string.constum_service_phone);
            SpannableStringBuilder style = new SpannableStringBuilder(adviceText);
            // Both spans cover index 5 to the end, so the first five characters of the resource
            // text stay plain and the rest is colored and given to the phone span. The text must
            // therefore be at least five characters long.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cf_customer_service_phone)), 5, adviceText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            CustomerServicePhoneSpan phoneSpan = new CustomerServicePhoneSpan(this, adviceText);
            customerServicePhone.setEnabled(true);
            style.setSpan(phoneSpan, 5, adviceText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            customerServicePhone.setText(style);
            // LinkMovementMethod routes taps to the clickable phone span; without it the span
            // would not respond.
            customerServicePhone.setMovementMethod(LinkMovementMethod.getInstance());

            LinearLayout moreDetails = (LinearLayout)interestContainer.findViewById(R.id.more_interest_details_layout);
            LinearLayout interestExtInfoLayout = (LinearLayout)interestContainer.findViewById(R.id.interest_ext_info_layout);
            LinearLayout interestMoreDetailLayout = (LinearLayout)interestContainer.findViewById(R.id.interest_more_detail_layout);
            View extInfoDividerView = interestContainer.findViewById(R.id.ext_info_divider_view);

            ExtTransInfo lastInfo1 =new ExtTransInfo();
            lastInfo1.field_name = "商品名称";
            lastInfo1.field_value = "电影票";

            ExtTransInfo lastInfo2 =new ExtTransInfo();
            lastInfo2.field_name = "物流单号";
            lastInfo2.field_value = "顺丰速运4561321231465431";

            ExtTransInfo lastInfo3 =new ExtTransInfo();
            lastInfo3.field_name = "券码信息";
            lastInfo3.field_value = "38472930";

            ExtTransInfo lastInfo4 =new ExtTransInfo();
            lastInfo4.field_name = "使用状态";
            lastInfo4.field_value = "未使用";

            List<ExtTransInfo> extsTransInfo= new ArrayList<ExtTransInfo>();
            extsTransInfo.add(lastInfo1);
            extsTransInfo.add(lastInfo2);
            extsTransInfo.add(lastInfo3);
            extsTransInfo.add(lastInfo4);

            // When the record has no extra info, the section and its divider are both removed from
            // the layout.
            if (interestDetailInfo.ext_tans_info == null || interestDetailInfo.ext_tans_info.size() == 0) {
                extInfoDividerView.setVisibility(View.GONE);
                interestExtInfoLayout.setVisibility(View.GONE);
            } else {
                // Sizes and colors are resolved once for all rows. textSize is already in pixels,
                // so the rows set it with COMPLEX_UNIT_PX so it is not scaled a second time.
                int textSize = getResources().getDimensionPixelSize(R.dimen.cf_transaction_records_status_size);
                int marginTop = getResources().getDimensionPixelOffset(R.dimen.cf_transaction_record_property_padding);
                int marginBottom = getResources().getDimensionPixelOffset(R.dimen.cf_transaction_record_property_padding);
                int itemTextColor = getResources().getColor(R.color.item_title_color);
                int itemSecTextColor = getResources().getColor(R.color.item_sec_text_color);
                int index = 0;
                for(ExtTransInfo info : interestDetailInfo.ext_tans_info){
                    LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                            LayoutParams.FILL_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    // Only the first row gets a top margin, so rows stack with one padding gap
                    // between them. For three entries the margins are (top, bottom), (0, bottom)
                    // and (0, bottom).
                    if(index == 0){
                        mainParams.setMargins(0, marginTop, 0, marginBottom);
                    }else{
                        mainParams.setMargins(0, 0, 0, marginBottom);
                    }
                    // Each row is a LinearLayout with its default horizontal orientation. The name
                    // wraps its text on the left, and the value fills the remaining width,
                    // right-aligned.
                    LinearLayout extInfoContentLayout = new LinearLayout(this);
                    extInfoContentLayout.setLayoutParams(mainParams);

                    LinearLayout.LayoutParams nameviewParams = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    nameviewParams.gravity = Gravity.LEFT;

                    TextView nameview = new TextView(this);
                    nameview.setText(info.field_name);
                    nameview.setTextColor(itemTextColor);
                    nameview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    nameview.setGravity(Gravity.LEFT);
                    nameview.setLayoutParams(nameviewParams);
                    extInfoContentLayout.addView(nameview);

                    LinearLayout.LayoutParams valueviewParams = new LinearLayout.LayoutParams(
                            LayoutParams.FILL_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    valueviewParams.gravity = Gravity.RIGHT;
                    // The value is kept apart from the name by the same padding dimension used for
                    // the vertical margins.
                    valueviewParams.setMargins(marginBottom,0,0,0);

                    TextView valueview = new TextView(this);
                    valueview.setText(info.field_value);
                    valueview.setTextColor(itemSecTextColor);
                    valueview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    valueview.setGravity(Gravity.RIGHT);
                    valueview.setLayoutParams(valueviewParams);

                    extInfoContentLayout.addView(valueview);

                    index++;
                    interestExtInfoLayout.addView(extInfoContentLayout);
                }
            }

            // The more-details row gets a listener that is given the more-detail layout and the
            // row itself. It is attached only when a record exists.
            moreDetails.setOnClickListener(new AnimationOnClickListener(this, interestMoreDetailLayout, moreDetails));


        }
    }
}
