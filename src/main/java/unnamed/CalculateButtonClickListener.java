/*
 * Reads both fields and stores the parsed values on the calculator. It then derives both incomes
 * with the same simple-interest formula, amount × days × rate ÷ 365, which differ only in the
 * rate. Each income is written through the calculator's money format.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.baidu.finance.ui.product.IncomeCalculate;

/**
 * The calculator's button: reads the amount and the days typed and shows the product's and the
 * bank's income over a 365-day year. Empty or unparsable input counts as 0.
 */
public class CalculateButtonClickListener implements View.OnClickListener {

    private final IncomeCalculate calculate;

    public CalculateButtonClickListener(IncomeCalculate calculate) {
        this.calculate = calculate;
    }

    @Override
    public void onClick(View v) {
        IncomeCalculate.setPurchaseAmount(calculate, parse(IncomeCalculate.getPurchaseAmountEdit(calculate)));
        IncomeCalculate.setPurchaseDays(calculate, parse(IncomeCalculate.getPurchaseDaysEdit(calculate)));
        double amount = IncomeCalculate.getPurchaseAmount(calculate);
        double days = IncomeCalculate.getPurchaseDays(calculate);
        // For 10000 over 73 days, the product income is 10000 × 73 × rate ÷ 365 = 2000 × rate. The
        // bank income uses the bank rate the same way.
        IncomeCalculate.setExpectIncome(calculate, amount * days * IncomeCalculate.getProductRate(calculate) / 365);
        IncomeCalculate.setBankIncome(calculate, amount * days * IncomeCalculate.getBankRate(calculate) / 365);
        IncomeCalculate.getExpectIncomeText(calculate).setText(
                IncomeCalculate.getMoneyFormat(calculate).format(IncomeCalculate.getExpectIncome(calculate)));
        IncomeCalculate.getBankIncomeText(calculate).setText(
                IncomeCalculate.getMoneyFormat(calculate).format(IncomeCalculate.getBankIncome(calculate)));
    }

    private static double parse(EditText edit) {
        double value = MoneyUtils.parseDouble(edit.getText().toString());
        // A -1 from MoneyUtils.parseDouble becomes 0, so a failed parse shows zero income instead
        // of a negative one. A typed -1 also becomes 0.
        return value == -1 ? 0 : value;
    }
}
