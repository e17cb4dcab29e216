/*
 * When the card-limit request fails, hides progress, clears the activity's submitting flag and
 * shows a try-again tip.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;

/**
 * The card's limits could not be had: the user may try again.
 */
public class CardLimitErrorListener implements Response.ErrorListener {

    private final FinanceBuyInsuranceProduct activity;

    public CardLimitErrorListener(FinanceBuyInsuranceProduct activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissProgress();
        // Resets the same submitting flag that CardLimitListener clears on each of its failing
        // paths.
        activity.submitting.set(false);
        activity.showCommonTip(activity.getString(R.string.network_try_again), false);
    }
}
