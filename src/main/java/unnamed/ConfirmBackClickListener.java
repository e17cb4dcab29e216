/*
 * Closes the insurance order confirmation with RESULT_CANCELED, so a screen that started it for a
 * result learns that no payment was made.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.FinanceInsuranceConfirm;

/**
 * Leaves the order's confirmation without paying.
 */
public class ConfirmBackClickListener implements View.OnClickListener {

    private final FinanceInsuranceConfirm activity;

    public ConfirmBackClickListener(FinanceInsuranceConfirm activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(FinanceInsuranceConfirm.RESULT_CANCELED);
        activity.finish();
    }
}
