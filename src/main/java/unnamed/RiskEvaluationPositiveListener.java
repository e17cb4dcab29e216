/*
 * Closes the two-button dialog, clears the submitting flag, then opens RiskEvaluationActivity with
 * no extras and no result request.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;
import com.baidu.finance.ui.personal.RiskEvaluationActivity;

/**
 * Takes the risk test now; the purchase can be started again after it.
 */
public class RiskEvaluationPositiveListener implements View.OnClickListener {

    private final FinanceBuyInsuranceProduct activity;

    public RiskEvaluationPositiveListener(FinanceBuyInsuranceProduct activity, int errCode) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.twoBtnDialog.dismiss();
        // The flag is cleared before the evaluation screen opens, so on return the purchase screen
        // is not left marked as submitting.
        activity.submitting.set(false);
        activity.startActivity(new Intent(activity, RiskEvaluationActivity.class));
    }
}
