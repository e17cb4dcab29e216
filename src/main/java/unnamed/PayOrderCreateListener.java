/*
 * Handles the create-order answer. A ret other than "0" goes to the shared failure dialog with the
 * server's message. Otherwise the order id is stored on the screen and in PayParams, and the
 * session-key request is sent.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.ui.crowdfunding2.PayOrderActivity;
import com.baidu.finance.ui.crowdfunding2.PayOrderResponse;

/**
 * The order is created: its id goes into the payment, whose session key is asked for next.
 */
public class PayOrderCreateListener implements Response.Listener<PayOrderResponse> {
    private final PayOrderActivity activity;

    public PayOrderCreateListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(PayOrderResponse response) {
        // A null ret also counts as a refusal, because "0".equals(null) is false.
        if (!"0".equals(response.ret)) {
            PayOrderErrorListener.fail(activity, response.ret_msg);
            return;
        }
        PayOrderActivity.setCreateOrderResponse(activity, response);
        PayOrderActivity.setOrderId(activity, response.order_id);
        // PayParams gets the order id here, before the signature step fills in the session key and
        // card fields.
        PayOrderActivity.getPayParams(activity).orderId = response.order_id;
        PayOrderActivity.invokeRequestSignature(activity);
    }
}
