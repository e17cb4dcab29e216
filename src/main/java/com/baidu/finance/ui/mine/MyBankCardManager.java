/*
 * Shows the bank card management screen with the shared title bar. The title is set and the back
 * button is shown and handed to BankCardManagerBackListener.
 */
package com.baidu.finance.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;

import unnamed.BankCardManagerBackListener;

public class MyBankCardManager extends Activity {

    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_bank_card_manager);
        initViews();
    }

    /**
     * init title bar
     */
    private void initViews() {

        TextView titleView = (TextView) findViewById(R.id.baidu_finance_title);
        titleView.setText(R.string.bank_card_management);

        backButton = (ImageView) findViewById(R.id.finance_title_left_btn);
        backButton.setImageResource(R.drawable.back);
        backButton.setVisibility(View.VISIBLE);

        // What pressing back does is up to BankCardManagerBackListener, which receives this
        // activity.
        backButton.setOnClickListener(new BankCardManagerBackListener(this));
    }
}
