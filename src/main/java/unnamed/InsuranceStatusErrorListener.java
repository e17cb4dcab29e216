/*
 * Handles a failed order request on the insurance purchase screen.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;

/**
 * The order could not be had: the user may try again.
 */
public class InsuranceStatusErrorListener implements Response.ErrorListener {

    private final FinanceBuyInsuranceProduct activity;

    public InsuranceStatusErrorListener(FinanceBuyInsuranceProduct activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissProgress();
        // The submitting flag is the same one the status listener clears on its own failure
        // branch, so both failure paths leave the screen ready for another attempt.
        activity.submitting.set(false);
        activity.showCommonTip("获取订单信息失败，请稍后再试", false);
    }
}
