package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.InsuranceProductPayResult;
import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;

/**
 * The insurance was paid: its order's state is asked for. A refused payment says why and lets the
 * user try again.
 */
public class PayResponseListener implements Response.Listener<InsuranceProductPayResult> {

    private final FinanceBuyInsuranceProduct activity;

    public PayResponseListener(FinanceBuyInsuranceProduct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(InsuranceProductPayResult result) {
        if (result != null && result.ret == 0 && result.order_id != null) {
            activity.payResult = result;
            activity.orderId = result.order_id;
            activity.queryCount = 0;
            activity.queryTransState(result.order_id);
            return;
        }
        activity.dismissProgress();
        activity.submitting.set(false);
        activity.showCommonTip(result != null && result.ret_msg != null ? result.ret_msg : "支付失败，请稍后再试", false);
    }
}
