/*
 * Activity that only inflates the investment layout as its content view, on top of the shared base
 * activity setup.
 */
package com.baidu.finance.investment;

import android.os.Bundle;

import com.sylara.finance.base.BaseActivity;

public class InvestmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invest_activity_main);
    }
}
