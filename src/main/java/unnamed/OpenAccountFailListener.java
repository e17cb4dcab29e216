package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;

/**
 * Opening the account or binding the card could not be sent: the given tip says so.
 */
public class OpenAccountFailListener implements Response.ErrorListener {

    private final FinanceBuyInsuranceProduct activity;
    private final String message;

    public OpenAccountFailListener(FinanceBuyInsuranceProduct activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissProgress();
        activity.submitting.set(false);
        activity.showCommonTip(message, false);
    }
}
