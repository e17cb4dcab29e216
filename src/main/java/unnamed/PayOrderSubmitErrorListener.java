/*
 * Volley error for the payment submission itself. The shared failure dialog shows the network
 * message, the progress dialog closes and the pay button can be pressed again.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.ui.crowdfunding2.PayOrderActivity;

/**
 * The payment could not be sent.
 */
public class PayOrderSubmitErrorListener implements Response.ErrorListener {
    private final PayOrderActivity activity;

    public PayOrderSubmitErrorListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No status query follows this failure, so the screen learns nothing more about the order
        // after this message.
        PayOrderErrorListener.fail(activity, activity.getString(R.string.v2_cf_network_error_tip));
    }
}
