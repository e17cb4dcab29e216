/*
 * Shows the outcome of an order payment using the extras OrderPay sends: a timeout notice, a
 * status icon with its description and pay time, or a query-failure message. loadIntentData must
 * run before initViews, which picks one of these from queryTimedOut and queryResult. The complete
 * button and the back key both set result code 16 and finish, and OrderPay then closes itself as
 * well.
 */
package com.baidu.finance.ui.cfTrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.QueryCfProductPayResult;
import com.baidu.finance.ui.BaseActivity;

import unnamed.ResultBackClickListener;
import unnamed.OrderDetailClickListener;
import unnamed.CompleteClickListener;

public class ResultOfCrowdBuyActivity extends BaseActivity implements CompleteClickListener.Host {

    private static final String TAG = ResultOfCrowdBuyActivity.class.getName();
    public static final String QUERY_TIME_OUT = "queryTimeOut";
    /**
     * This key is the one OrderPay writes the query result under.
     */
    public static final String QUERY_RESULT = "crowd_trade_status_query";

    private boolean queryTimedOut = false;
    private Context context;
    private Bundle extras;
    private QueryCfProductPayResult queryResult;
    private ImageView iconView;
    private TextView statusText;
    private TextView timeText;
    private String projectCode;
    private String projectName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.crowd_result_of_pay_layout);
        loadIntentData();
        initViews();
    }

    /**
     * get data from intent
     */
    public void loadIntentData() {
        this.extras = getIntent().getExtras();
        // getBoolean gives false for a missing key, so an absent flag counts as no timeout.
        this.queryTimedOut = this.extras.getBoolean(QUERY_TIME_OUT);
        this.projectCode = this.extras.getString("project_code");
        this.projectName = this.extras.getString("project_name");
        // The parcelable is read only when there was no timeout; otherwise queryResult stays null.
        if (!this.queryTimedOut) {
            this.queryResult = (QueryCfProductPayResult) this.extras
                    .getParcelable(QUERY_RESULT);
        }
    }

    public void initViews() {
        // title
        TextView titleTextView = (TextView) findViewById(R.id.baidu_finance_title);
        titleTextView.setText(getResources()
                .getString(R.string.result_of_trade));
        ImageView leftBtnImageView = (ImageView) findViewById(R.id.finance_title_left_btn);
        leftBtnImageView.setImageResource(R.drawable.back);
        leftBtnImageView.setVisibility(View.VISIBLE);
        leftBtnImageView.setOnClickListener(new ResultBackClickListener(this));

        // middle
        this.iconView = (ImageView) findViewById(R.id.crowd_result_of_buy_icon);
        this.statusText = (TextView) findViewById(R.id.crowd_result_of_buy_text);
        this.timeText = (TextView) findViewById(R.id.crowd_result_of_buy_time);
        TextView check_order_detail = (TextView) findViewById(R.id.check_order_detail);
        check_order_detail.setOnClickListener(new OrderDetailClickListener(this));

        // bottom
        Button completeButton = (Button) findViewById(R.id.buy_btn);
        completeButton.setText(R.string.complete);
        completeButton.setEnabled(true);
        completeButton.setOnClickListener(new CompleteClickListener(this));

        // Checked in order: timeout first, then ret 0, then a non-empty ret_msg. If none holds,
        // for example a null result or a failing ret with an empty message, the layout's defaults
        // stay on screen.
        if (queryTimedOut) {
            completeButton.setText(R.string.scan_pay_ignore);
            iconView.setImageResource(R.drawable.result_of_trade_fail);
            statusText.setText(getResources().getString(
                    R.string.finance_buy_query_timeout));
            check_order_detail.setVisibility(View.VISIBLE);
        } else if (queryResult != null && queryResult.ret == 0) {

            if (queryResult != null && !TextUtils.isEmpty(queryResult.order_status)) {

                // Codes "1", "2" and "5" show the waiting icon, "3" and "6" success, and "4" and
                // "7" failure; any other code keeps the layout's icon, while the description and
                // pay time are shown for every code.
                if (queryResult.order_status.equals("1") ||
                        queryResult.order_status.equals("2") ||
                        queryResult.order_status.equals("5"))
                    iconView.setImageResource(R.drawable.icon_transaction_state_waiting);
                if (queryResult.order_status.equals("3") ||
                        queryResult.order_status.equals("6"))
                    iconView.setImageResource(R.drawable.result_of_trade_success);
                if (queryResult.order_status.equals("4") ||
                        queryResult.order_status.equals("7"))
                    iconView.setImageResource(R.drawable.result_of_trade_fail);

            }
            statusText.setText(queryResult.status_desc);
            timeText.setText(queryResult.pay_time);

        } else if (queryResult != null && !TextUtils.isEmpty(queryResult.ret_msg)) {
            // On a query failure the server's message goes in the time line and the order-detail
            // link is hidden.
            completeButton.setText(R.string.scan_pay_ignore);
            iconView.setImageResource(R.drawable.result_of_trade_fail);
            statusText.setText(getResources().getString(R.string.finance_buy_query_fail));
            timeText.setText(queryResult.ret_msg);
            check_order_detail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCompleteClick() {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 1 sets result 16 but does not finish this screen.
            case 1:
                setResult(16);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // OrderPay finishes itself whenever this page returns, so leaving here also closes the pay
        // screen.
        setResult(16);
        finish();
    }
}
