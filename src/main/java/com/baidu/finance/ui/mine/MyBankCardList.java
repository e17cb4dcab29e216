/*
 * Shows the bank card list screen. It sets the title, and wires the back button and a test button
 * to listener classes that receive this activity.
 */
package com.baidu.finance.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;

import unnamed.BankCardListBackListener;
import unnamed.TestButtonClickListener;

public class MyBankCardList extends Activity {

    private ImageView backButton;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_bank_card_list);
        // Stored so the activity can serve as a Context elsewhere in the class.
        context = this;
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

        backButton.setOnClickListener(new BankCardListBackListener(this));

        //test
        Button testButton = (Button) findViewById(R.id.test_btn);
        // The test button's click handling lives entirely in TestButtonClickListener.
        testButton.setOnClickListener(new TestButtonClickListener(this));
    }
}
