/*
 * Volley callback for the support status. The button's text is always reset. The button is enabled
 * with a SupportClickListener only when a response arrived with button_status "1"; a null response
 * or any other status leaves it disabled.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.R;
import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;
import com.baidu.finance.ui.crowdfunding2.PayOrderResponse;

import android.widget.Button;

/**
 * The signed-in user's status in a hot project: button_status "1" lets them support it.
 */
public class SupportStatusCallback implements Response.Listener<PayOrderResponse> {
    private final CrowdFundingProductDetailActivity activity;

    public SupportStatusCallback(CrowdFundingProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(PayOrderResponse status) {
        Button supportBtn = CrowdFundingProductDetailActivity.getSupportBtn(activity);
        supportBtn.setText(R.string.v2_cf_product_support);
        // The null check comes first, so a missing body is treated like a refusal.
        if (status != null && "1".equals(status.button_status)) {
            supportBtn.setEnabled(true);
            supportBtn.setOnClickListener(new SupportClickListener(activity));
        } else {
            supportBtn.setEnabled(false);
        }
    }
}
