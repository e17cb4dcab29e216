package unnamed;

import com.android.volley.Response;
import com.baidu.finance.ui.crowdfunding2.PayOrderActivity;
import com.baidu.finance.ui.crowdfunding2.PayOrderResponse;

/**
 * The paid order's status: while it is processed (button_status "1") it is asked again a second
 * later, until the payment's timer ends it; else the result page shows it.
 */
public class PayOrderStatusListener implements Response.Listener<PayOrderResponse> {
    private final PayOrderActivity activity;

    public PayOrderStatusListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(PayOrderResponse response) {
        if ("0".equals(response.ret) && "1".equals(response.button_status)) {
            PayOrderActivity.getHandler(activity).postDelayed(new Runnable() {
                @Override
                public void run() {
                    PayOrderActivity.invokeQueryPayStatus(activity, PayOrderActivity.getOrderId(activity));
                }
            }, 1000);
            return;
        }
        PayOrderActivity.invokeStopTimer(activity);
        PayOrderActivity.setPayResponse(activity, response);
        PayOrderActivity.invokeDismissProgress(activity);
        PayOrderActivity.invokeFinishPayResult(activity, false);
    }
}
