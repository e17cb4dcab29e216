/*
 * Recomputes the detail page's expected income after every change to the amount field, whatever
 * the change was. The other two TextWatcher callbacks are left empty, and the days field uses the
 * same hook.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.finance.product.ProductDetailActivity;

/**
 * The amount typed in the page's calculator: the expected incomes follow it.
 */
public class BuyAmountWatcher implements TextWatcher {

    private final ProductDetailActivity activity;

    public BuyAmountWatcher(ProductDetailActivity activity) {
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
