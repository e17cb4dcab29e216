package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.crowdfunding2.PayOrderActivity;

/**
 * The paid order's status could not be read: the result page says the query timed out.
 */
public class PayOrderStatusErrorListener implements Response.ErrorListener {
    private final PayOrderActivity activity;

    public PayOrderStatusErrorListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        PayOrderActivity.invokeStopTimer(activity);
        PayOrderActivity.invokeDismissProgress(activity);
        PayOrderActivity.invokeFinishPayResult(activity, true);
    }
}
