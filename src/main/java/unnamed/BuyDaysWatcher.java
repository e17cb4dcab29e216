/*
 * Recomputes the detail page's expected income after any edit to the days field. beforeTextChanged
 * and onTextChanged do nothing, so the income is computed once the edit is in the text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.finance.product.ProductDetailActivity;

/**
 * The days typed in the page's calculator: the expected incomes follow it.
 */
public class BuyDaysWatcher implements TextWatcher {

    private final ProductDetailActivity activity;

    public BuyDaysWatcher(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateExpectIncome();
    }
}
