package unnamed;

import com.android.volley.Response;
import com.baidu.finance.ui.crowdfunding2.PayOrderActivity;
import com.baidu.finance.ui.crowdfunding2.PayOrderResponse;

/**
 * The payment's answer: accepted, its status is followed for up to a minute; when the bank first
 * wants the SMS code of the card ("2002"), the card is verified and the payment sent again; a
 * refusal ends on the result page.
 */
public class PayOrderSubmitListener implements Response.Listener<PayOrderResponse> {
    /** ret of a payment whose card must first be checked by an SMS code. */
    public static final String NEED_VERIFY = "2002";

    private final PayOrderActivity activity;

    public PayOrderSubmitListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(PayOrderResponse response) {
        PayOrderActivity.setPayResponse(activity, response);
        if ("0".equals(response.ret)) {
            PayOrderActivity.invokeScheduleTimeout(activity, 60);
            PayOrderActivity.invokeQueryPayStatus(activity, PayOrderActivity.getOrderId(activity));
        } else if (NEED_VERIFY.equals(response.ret) && !PayOrderActivity.isVerified(activity)) {
            PayOrderActivity.setVerified(activity, true);
            PayOrderActivity.invokeOpenBankVerify(activity);
        } else {
            PayOrderActivity.invokeDismissProgress(activity);
            PayOrderActivity.invokeFinishPayResult(activity, false);
        }
    }
}
