/*
 * Shows the result of a crowdfunding payment using only what the launching intent carries.
 * onCreate inflates the layout, readIntentExtras turns the extras into fields, and showResult
 * chooses the picture, texts and button listeners from those fields. On success it also fills a
 * local trade-detail record from extras and fixed values. The static getters expose that record
 * and the project code to code outside the class.
 */
package com.baidu.finance.ui.crowdfunding2;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectTradeQuery;
import com.baidu.finance.ui.BaseActivity;

import unnamed.ActivityTracker;
import unnamed.RecordBackClickListener;
import unnamed.BackClickListener;
import unnamed.HomeClickListener;
import unnamed.ViewDiscountProductListener;
import unnamed.ViewProjectListener;
import unnamed.ViewTransDetailListener;

/**
 * Shows the outcome of a crowdfunding payment built only from intent extras. Registered in
 * ActivityTracker from onCreate until onDestroy.
 */
public class PayResultActivity extends BaseActivity {

    private String projectCode;
    private String projectName;
    private String elementCount;

    private Boolean paySuccess;
    private Boolean queryTimedOut;
    private String payResultMsg;
    /**
     * Built when the activity is constructed, so getTransDetailInfo never returns null. It is
     * filled only on the success path of readIntentExtras; after a failure it keeps whatever its
     * no-argument constructor set.
     */
    private SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo transDetailInfo = new SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo();

    /**
     * Returns the activity's own record, not a copy, so the fields set in readIntentExtras are
     * what the caller sees.
     */
    public static SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo getTransDetailInfo(PayResultActivity activity) {
        return activity.transDetailInfo;
    }

    public static String getProjectCode(PayResultActivity activity) {
        return activity.projectCode;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.cf2_payresult);
        // readIntentExtras must run before showResult, because showResult unboxes queryTimedOut
        // and paySuccess; both are null until read, and unboxing null throws a
        // NullPointerException.
        readIntentExtras();
        showResult();
        ActivityTracker.register(this);
    }

    private void showResult() {
        setupTitleBar();

        ImageView pic = (ImageView) findViewById(R.id.result_pic);
        TextView sign = (TextView) findViewById(R.id.result_sign);
        TextView text = (TextView) findViewById(R.id.result_text);
        TextView actionLink = (TextView) findViewById(R.id.trans_detail);

        Button buyButton = (Button) findViewById(R.id.buy_btn);
        // A timed-out query wins over the pay result. The picture, sign and text keep their layout
        // defaults, payResultMsg is not shown, and only the button's text and listener are set.
        if (queryTimedOut) {
            buyButton.setText("查看项目详情");
            buyButton.setOnClickListener(new ViewProjectListener(this));
        } else {
            if (paySuccess) {
                pic.setImageResource(R.drawable.pay_success);
                sign.setText("支付成功");
                text.setText("恭喜您支付成功。\n众筹成功后，即可抢购专享折扣商品。");
                // Cuts the bottom padding to two thirds using integer arithmetic, for example 30
                // to 20 or 10 to 6. Calling showResult twice would shrink it again.
                text.setPadding(
                        text.getPaddingLeft(),
                        text.getPaddingTop(),
                        text.getPaddingRight(),
                        text.getPaddingBottom() * 2 / 3
                );

                actionLink.setVisibility(View.VISIBLE);
                actionLink.setOnClickListener(new ViewTransDetailListener(this));

                // The constant comes first, so a missing element_count (null) does not throw; it
                // is treated as non-zero and gets the discount-product button.
                if ("0".equals(elementCount)) {
                    buyButton.setText("查看项目详情");
                    buyButton.setOnClickListener(new ViewProjectListener(this));
                } else {
                    buyButton.setText("查看专享折扣商品");
                    buyButton.setOnClickListener(new ViewDiscountProductListener(this));
                }
            } else {
                pic.setImageResource(R.drawable.pay_fail);
                sign.setText("支付失败");
                text.setText(payResultMsg);
                buyButton.setText("我知道了");
                buyButton.setOnClickListener(new RecordBackClickListener(this));
            }
        }
    }

    private void readIntentExtras() {
        projectCode = getIntent().getStringExtra("project_code");
        projectName = getIntent().getStringExtra("project_name");
        queryTimedOut = getIntent().getBooleanExtra("queryTimeOut", false);
        elementCount = getIntent().getStringExtra("element_count");
        payResultMsg = getIntent().getStringExtra("pay_result_msg");
        // A missing or empty message is replaced by a fixed network-error text, so the failure
        // screen never shows blank text.
        if (payResultMsg == null || "".equals(payResultMsg)) {
            payResultMsg = "网络异常，请稍候尝试";
        }

        // Only the exact string "0" counts as success; a missing pay_result or any other value
        // takes the failure branch.
        if ("0".equals(getIntent().getStringExtra("pay_result"))) {
            paySuccess = true;
            transDetailInfo.order_id = getIntent().getStringExtra("order_id");
            // The type, type description, status and status description are hard-coded here; every
            // other field except project_name comes from the intent.
            transDetailInfo.trans_type = "1";
            transDetailInfo.trans_type_desc = "申购";
            transDetailInfo.create_time = getIntent().getStringExtra("create_time");
            transDetailInfo.pay_time = getIntent().getStringExtra("pay_time");
            transDetailInfo.amount = getIntent().getStringExtra("amount");
            transDetailInfo.status = "3";
            transDetailInfo.status_desc = "支付成功";
            transDetailInfo.project_name = projectName;
            transDetailInfo.pay_channel = getIntent().getStringExtra("pay_channel");
        } else {
            paySuccess = false;
        }
    }

    private void setupTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.baidu_finance_title);
        titleText.setText(projectName);

        ImageView leftButton = (ImageView) findViewById(R.id.finance_title_left_btn);
        leftButton.setImageResource(R.drawable.back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new BackClickListener(this));

        TextView rightButton = (TextView) findViewById(R.id.baidu_finance_title_close);
        rightButton.setText("返回首页");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new HomeClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.unregister(this);
    }
}
