package unnamed;

import com.android.volley.Response;
import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;
import com.baidu.finance.ui.crowdfunding2.PayOrderResponse;

/**
 * Back from the appointment's result: a booked project shows as booked, else the detail is
 * loaded again.
 */
public class AppointmentStateCallback implements Response.Listener<PayOrderResponse> {
    private final CrowdFundingProductDetailActivity activity;

    public AppointmentStateCallback(CrowdFundingProductDetailActivity activity, CrowdFundingProductDetailActivity context) {
        this.activity = activity;
    }

    @Override
    public void onResponse(PayOrderResponse status) {
        if (status != null && "0".equals(status.button_status)) {
            CrowdFundingProductDetailActivity.callMarkAppointed(activity);
        } else {
            CrowdFundingProductDetailActivity.callLoadDetail(activity);
        }
    }
}
