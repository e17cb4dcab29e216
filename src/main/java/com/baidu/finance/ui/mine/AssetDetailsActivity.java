/*
 * Shows the breakdown of a user's assets from four amounts: total assets, principal, unsettled
 * income and the prepaid amount, the latter three taken from string extras of the starting Intent
 * along with the total. Principal is not passed in but derived as total minus income minus prepaid
 * amount. Each amount is formatted with MoneyUtils and followed by the currency unit string, and
 * resume and pause are reported to StatService.
 */
package com.baidu.finance.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.mobstat.StatService;

import unnamed.AssetBackClickListener;
import unnamed.MoneyUtils;

/**
 * 资产明细
 */
public class AssetDetailsActivity extends Activity {
    // 总资产
    private String totalAsset;
    // 本金：总资产减去收益和预付金额
    private String originAmount;
    // 收益
    private String income;
    // 预付金额
    private String prepayAmount;

    // 返回按钮
    private ImageView backButton;
    // 总资产
    private TextView totalAssetText;
    // 本金
    private TextView originAmountText;
    // 未结算收益
    private TextView unsettledInterestText;
    // 已结算未确认收益
    private TextView settledUnconfirmInterestText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asset_details_activity);

        // 初始化控件
        readArguments();
        initViews();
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

    private void readArguments() {
        // The starting Intent must carry extras; a missing key leaves that amount null.
        Bundle bundle = getIntent().getExtras();
        totalAsset = bundle.getString("total_asset");
        income = bundle.getString("income");
        prepayAmount = bundle.getString("prepay_amount");
        // A result of -1 from parseAmount for any of the three amounts makes the principal
        // unknown. For example, parsed values of 1000, 30 and 20 give the string form of 950.
        if (MoneyUtils.parseAmount(totalAsset) != -1
                && MoneyUtils.parseAmount(income) != -1
                && MoneyUtils.parseAmount(prepayAmount) != -1) {
            originAmount =
                    String.valueOf(MoneyUtils.parseAmount(totalAsset)
                            - MoneyUtils.parseAmount(income)
                            - MoneyUtils.parseAmount(prepayAmount));
        } else {
            // The principal field is then filled with formatAmount(null).
            originAmount = null;
        }
    }

    private void initViews() {
        // 初始化标题栏
        ((TextView) findViewById(R.id.baidu_finance_title))
                .setText(R.string.asset_details_tip);
        backButton = (ImageView) findViewById(R.id.finance_title_left_btn);
        backButton.setImageResource(R.drawable.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new AssetBackClickListener(
                AssetDetailsActivity.this));

        // 初始化资产明细页面上的文本框
        totalAssetText = (TextView) findViewById(R.id.total_asset);
        // Every amount gets the same unit suffix from getString.
        totalAssetText.setText(MoneyUtils.formatAmount(totalAsset)
                + getString(R.string.finance_unit));
        originAmountText = (TextView) findViewById(R.id.origin_amount);
        originAmountText.setText(MoneyUtils.formatAmount(originAmount)
                + getString(R.string.finance_unit));
        unsettledInterestText = (TextView) findViewById(R.id.unsettled_interest_tip);
        unsettledInterestText.setText(MoneyUtils.formatAmount(income)
                + getString(R.string.finance_unit));
        settledUnconfirmInterestText = (TextView) findViewById(R.id.settled_unconfirm_interest);
        settledUnconfirmInterestText.setText(MoneyUtils.formatAmount(prepayAmount)
                + getString(R.string.finance_unit));
    }
}
