/*
 * Income calculator screen: it takes a yearly product rate from the launching intent and reads a
 * purchase amount and a day count from two inputs. It then shows simple-interest income for the
 * product next to income at a fixed bank rate, both to two decimals. onCreate fixes the order:
 * rate, button listeners, formatter, input lookup, then a first calculation. The static accessor
 * pairs let code outside the class read and write the private views and values, each taking the
 * instance as its first argument.
 */
package com.baidu.finance.ui.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;

import java.text.DecimalFormat;

import unnamed.CalculateButtonClickListener;
import unnamed.CloseButtonClickListener;
import unnamed.MoneyUtils;

/**
 * 收益计算器页面
 */
public class IncomeCalculate extends Activity {

    private EditText purchaseAmountEdit;
    private EditText purchaseDaysEdit;
    private TextView expectIncomeText;
    private TextView bankIncomeText;
    private double purchaseAmount;
    private double purchaseDays;
    private double expectIncome;
    private double bankIncome;
    /**
     * Yearly rate as a fraction; it stays 0 until onCreate divides the percentage from the extras
     * by 100.
     */
    private double productRate = 0;
    /**
     * Fixed yearly fraction used in the same formula as productRate to give the bank comparison
     * figure.
     */
    private double bankRate = 0.0035;
    private DecimalFormat moneyFormat;
    private Button calculateButton;

    private ImageView closeButton;

    public static EditText getPurchaseAmountEdit(IncomeCalculate calculate) {
        return calculate.purchaseAmountEdit;
    }

    public static EditText getPurchaseDaysEdit(IncomeCalculate calculate) {
        return calculate.purchaseDaysEdit;
    }

    public static TextView getExpectIncomeText(IncomeCalculate calculate) {
        return calculate.expectIncomeText;
    }

    public static TextView getBankIncomeText(IncomeCalculate calculate) {
        return calculate.bankIncomeText;
    }

    public static void setPurchaseAmount(IncomeCalculate calculate, double amount) {
        calculate.purchaseAmount = amount;
    }

    public static double getPurchaseAmount(IncomeCalculate calculate) {
        return calculate.purchaseAmount;
    }

    public static void setPurchaseDays(IncomeCalculate calculate, double days) {
        calculate.purchaseDays = days;
    }

    public static double getPurchaseDays(IncomeCalculate calculate) {
        return calculate.purchaseDays;
    }

    public static void setExpectIncome(IncomeCalculate calculate, double income) {
        calculate.expectIncome = income;
    }

    public static double getExpectIncome(IncomeCalculate calculate) {
        return calculate.expectIncome;
    }

    public static void setBankIncome(IncomeCalculate calculate, double income) {
        calculate.bankIncome = income;
    }

    public static double getBankIncome(IncomeCalculate calculate) {
        return calculate.bankIncome;
    }

    public static double getProductRate(IncomeCalculate calculate) {
        return calculate.productRate;
    }

    public static double getBankRate(IncomeCalculate calculate) {
        return calculate.bankRate;
    }

    public static DecimalFormat getMoneyFormat(IncomeCalculate calculate) {
        return calculate.moneyFormat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_product_calculator);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The extra holds a percentage, e.g. 4.5, which the next division turns into 0.045; if the
        // key is absent, Bundle.getDouble gives 0.0 and the product income shows 0.00.
        productRate = extras.getDouble("productRate");

        productRate /= 100;
        bindCloseButton();
        bindCalculateButton();

        // Must exist before calculateIncome runs, because that method formats both results with
        // it.
        moneyFormat = new DecimalFormat("0.00");
        // Input lookup has to come before calculateIncome, which reads both edit texts; the first
        // pass works on whatever text the layout's inputs start with.
        findInputViews();
        calculateIncome();
    }

    private void bindCloseButton() {
        closeButton = (ImageView) findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new CloseButtonClickListener(this));
    }

    private void bindCalculateButton() {
        calculateButton = (Button) findViewById(R.id.cal_btn);
        calculateButton.setOnClickListener(new CalculateButtonClickListener(this));
    }
    /**
     * Parses each input with MoneyUtils.parseDouble, treating null text or a result of -1 as 0,
     * then applies income = amount × days × rate / 365 for both rates. Example: amount 10000, days
     * 365 and productRate 0.045 give 450.00, and the bank figure is 10000 × 365 × 0.0035 / 365 =
     * 35.00. The two result views are looked up again on every call.
     */
    private void calculateIncome() {
        expectIncomeText = (TextView) findViewById(R.id.expect_income);
        bankIncomeText = (TextView) findViewById(R.id.expect_income_from_bank);
        if (purchaseAmountEdit.getText() != null) {
            if (MoneyUtils.parseDouble(purchaseAmountEdit.getText().toString()) != -1) {
                purchaseAmount = MoneyUtils.parseDouble(purchaseAmountEdit.getText().toString());
            } else {
                purchaseAmount = 0;
            }
        } else {
            purchaseAmount = 0;
        }

        // Same fallback as the amount: null or unparsable text counts as 0 days, which makes both
        // incomes 0.00.
        if (purchaseDaysEdit.getText() != null) {
            if (MoneyUtils.parseDouble(purchaseDaysEdit.getText().toString()) != -1) {
                purchaseDays = MoneyUtils.parseDouble(purchaseDaysEdit.getText().toString());
            } else {
                purchaseDays = 0;
            }
        } else {
            purchaseDays = 0;
        }

        expectIncome = purchaseAmount * purchaseDays * productRate / 365;
        bankIncome = purchaseAmount * purchaseDays * bankRate / 365;
        // The "0.00" pattern always prints two decimals and at least one integer digit, e.g. 0.5
        // becomes 0.50.
        expectIncomeText.setText(moneyFormat.format(expectIncome));
        bankIncomeText.setText(moneyFormat.format(bankIncome));
    }

    private void findInputViews() {
        purchaseAmountEdit = (EditText) findViewById(R.id.purchase_amount);
        // Puts input focus on the amount field when the screen opens.
        purchaseAmountEdit.requestFocus();
        purchaseDaysEdit = (EditText) findViewById(R.id.purchase_days);
    }


	@Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
