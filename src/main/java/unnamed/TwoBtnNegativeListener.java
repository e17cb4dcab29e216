/*
 * Closes the insurance buy page's two-button dialog and clears its submitting flag so that another
 * submission can start.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;

/**
 * Gives up the order.
 */
public class TwoBtnNegativeListener implements View.OnClickListener {

    private final FinanceBuyInsuranceProduct activity;

    public TwoBtnNegativeListener(FinanceBuyInsuranceProduct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.twoBtnDialog.dismiss();
        // Reset after dismissing, as the positive button also does for every tip other than code
        // 5.
        activity.submitting.set(false);
    }
}
