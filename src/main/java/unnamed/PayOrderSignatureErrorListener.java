/*
 * Volley error for the session-key request. The shared failure dialog shows the network message,
 * so the payment is never submitted and the pay button comes back on.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.ui.crowdfunding2.PayOrderActivity;

/**
 * No session key for the payment: it is not sent.
 */
public class PayOrderSignatureErrorListener implements Response.ErrorListener {
    private final PayOrderActivity activity;

    public PayOrderSignatureErrorListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The text is the same generic network error used by the other failed requests of this
        // payment.
        PayOrderErrorListener.fail(activity, activity.getString(R.string.v2_cf_network_error_tip));
    }
}
