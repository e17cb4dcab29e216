/*
 * Starts the income calculator from the product fragment's host activity and passes the fragment's
 * seven-day rate under the "productRate" extra. It starts the calculator without a request code,
 * so no result comes back.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.product.IncomeCalculate;
import com.baidu.finance.ui.product.ProductFragment;

/**
 * Opens the income calculator with the page's seven-day rate, in percent.
 */
public class CalculateIconClickListener implements View.OnClickListener {

    private final ProductFragment fragment;

    public CalculateIconClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(ProductFragment.getHostActivity(fragment), IncomeCalculate.class);
        intent.putExtra("productRate", ProductFragment.getSevenDayRate(fragment));
        ProductFragment.getHostActivity(fragment).startActivity(intent);
    }
}
