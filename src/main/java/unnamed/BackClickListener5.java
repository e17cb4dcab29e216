/*
 * Handles the back button of the insurance purchase. It finishes FinanceBuyInsuranceProduct
 * without setting a result or asking for confirmation.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;

/**
 * Leaves the insurance purchase.
 */
public class BackClickListener5 implements View.OnClickListener {

    private final FinanceBuyInsuranceProduct activity;

    public BackClickListener5(FinanceBuyInsuranceProduct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
