/*
 * Shows an insurance order for the user to confirm before paying. It reads bank, amount and order
 * details from the launching intent and fills the title, bank, amount and product labels from
 * them. The confirm button's listener calls back into onConfirmClick, which finishes with
 * RESULT_OK, and the back key sets RESULT_CANCELED. These are the two result codes
 * BondCardVerifyActivity acts on for request 224.
 */
package com.baidu.finance.ui.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.InsuranceProductOrderQueryResult;
import com.baidu.finance.ui.BaseActivity;

import unnamed.ConfirmBackClickListener;
import unnamed.ConfirmClickListener;
import unnamed.MoneyUtils;

/**
 * Implementing the listener's Host interface lets ConfirmClickListener call onConfirmClick on this
 * activity.
 */
public class FinanceInsuranceConfirm extends BaseActivity implements ConfirmClickListener.Host {

    private String bankName;
    private String amount;
    private String bankNo;
    private InsuranceProductOrderQueryResult confirmInfo;

    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_insurance_confirm);
        initExtras();
        initViews();
    }

    private void initExtras() {
        // Expects the launching intent to carry extras, because getString is called on the bundle
        // directly.
        extras = getIntent().getExtras();
        bankName = extras.getString("BANK_NAME");
        amount = extras.getString("AMOUNT");
        bankNo = extras.getString("BANK_NO");
        confirmInfo = (InsuranceProductOrderQueryResult) extras.getParcelable("CONFIRM_INFO");
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.baidu_finance_title);
        // The title text, "order confirmation", is set here in code rather than taken from a
        // string resource.
        titleView.setText("订单确认");

        ImageView titleBackImage = (ImageView)findViewById(R.id.finance_title_left_btn);
        titleBackImage.setImageResource(R.drawable.back);
        titleBackImage.setVisibility(View.VISIBLE);
        titleBackImage.setOnClickListener(new ConfirmBackClickListener(this));

        Button confirmButton =(Button)findViewById(R.id.buy_btn);
        confirmButton.setText(R.string.finance_common_confirm);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        TextView selectedBank =  (TextView)findViewById(R.id.insurance_selected_bank);
        // Bank name and number share one label; for example, name "X" and number "1234" display as
        // "X 1234".
        selectedBank.setText(bankName + " " + bankNo);

        TextView purchaseAmount = (TextView) findViewById(R.id.insurance_purchase_amount);
        purchaseAmount.setText(amount);

        // When no order details were passed, the whole block is skipped and the product labels
        // keep their layout defaults.
        if( confirmInfo != null) {
            TextView exceptIncome = (TextView) findViewById(R.id.insurance_except_income);
            // The expected return rate is converted with MoneyUtils and shown formatted only when
            // the converted value is not empty. Otherwise the label shows "--".
            if(!MoneyUtils.isEmpty(MoneyUtils.convert(confirmInfo.expected_rate_of_return))) {
                exceptIncome.setText(MoneyUtils.format(MoneyUtils.convert(confirmInfo.expected_rate_of_return)));
            } else {
                exceptIncome.setText("--");
            }

            TextView insuranceName = (TextView)findViewById(R.id.insurance_name_text);
            insuranceName.setText(confirmInfo.item_name);

            TextView insuranceCycle = (TextView) findViewById(R.id.insurance_product_cycle);
            insuranceCycle.setText(confirmInfo.finance_cycle);

            TextView insuredPersonName = (TextView) findViewById(R.id.insuranced_person_name);
            insuredPersonName.setText(confirmInfo.name);

            TextView insuredPersonAuthType = (TextView) findViewById(R.id.insuranced_person_cer_type);
            insuredPersonAuthType.setText(confirmInfo.cert_type);

            TextView insuredPersonAuthNum = (TextView) findViewById(R.id.insuranced_person_cer_num);
            insuredPersonAuthNum.setText(confirmInfo.cert_no);

            TextView insuredPersonPhoneNo = (TextView) findViewById(R.id.insuranced_person_phone_num);
            insuredPersonPhoneNo.setText(confirmInfo.mobile);

            TextView insurancePersonName = (TextView) findViewById(R.id.insurance_person_name);
            insurancePersonName.setText(confirmInfo.insured_man);

            TextView productName = (TextView) findViewById(R.id.inseruance_product_info_name_text);
            productName.setText(confirmInfo.product_name);

            TextView productTime = (TextView) findViewById(R.id.inseruance_product_info_time_text);
            productTime.setText(confirmInfo.effective_date);

            TextView productIntoInterestPerson = (TextView) findViewById(R.id.inseruance_product_into_interest_person_text);
            productIntoInterestPerson.setText(confirmInfo.eneficail_owner);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks the result as RESULT_CANCELED, the counterpart of the RESULT_OK that
        // onConfirmClick sets.
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The order is confirmed: the purchase page pays it.
     */
    @Override
    public void onConfirmClick() {
        // Only a result code is returned, with no data intent; the starting activity decides what
        // happens next.
        setResult(RESULT_OK);
        finish();
    }
}
