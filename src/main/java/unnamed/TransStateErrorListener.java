package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.trade.FinanceBuyActivity;
import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;

/**
 * The order's state could not be read this time: it is asked again shortly, until the page's
 * timeout ends the wait.
 */
public class TransStateErrorListener implements Response.ErrorListener {

    private final FinanceBuyActivity buyActivity;
    private final FinanceBuyInsuranceProduct insuranceActivity;

    public TransStateErrorListener(FinanceBuyActivity activity) {
        this.buyActivity = activity;
        this.insuranceActivity = null;
    }

    public TransStateErrorListener(FinanceBuyInsuranceProduct activity) {
        this.buyActivity = null;
        this.insuranceActivity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        TransStateListener.askAgain(buyActivity, insuranceActivity);
    }
}
