/*
 * Closes the two-button dialog and clears the submitting flag. No evaluation screen opens, so
 * nothing further happens for this purchase attempt.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;

/**
 * Takes the risk test later: the purchase stops here.
 */
public class RiskEvaluationNegativeListener implements View.OnClickListener {

    private final FinanceBuyInsuranceProduct activity;

    public RiskEvaluationNegativeListener(FinanceBuyInsuranceProduct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.twoBtnDialog.dismiss();
        activity.submitting.set(false);
    }
}
