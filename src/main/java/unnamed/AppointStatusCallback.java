/*
 * Decides what the detail page's support button does from the user's appointment status. Status
 * "1" relabels the status text and the button for booking, and wires the button to open the
 * appointment dialog. Any other status, including a null answer, marks the project as booked.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.android.volley.Response;
import com.baidu.finance.R;
import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;
import com.baidu.finance.ui.crowdfunding2.PayOrderResponse;

/**
 * The signed-in user's status in a hot project that has not started: button_status "1" offers
 * the appointment, anything else means it is booked already.
 */
public class AppointStatusCallback implements Response.Listener<PayOrderResponse> {
    private final CrowdFundingProductDetailActivity activity;

    public AppointStatusCallback(CrowdFundingProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(PayOrderResponse status) {
        // A null response falls to the else branch, so a missing answer shows the project as
        // booked instead of offering the appointment.
        if (status != null && "1".equals(status.button_status)) {
            CrowdFundingProductDetailActivity.getProductStatus(activity).setText(R.string.v2_cf_product_appointing);
            Button supportBtn = CrowdFundingProductDetailActivity.getSupportBtn(activity);
            supportBtn.setText(R.string.v2_cf_product_appoint);
            // The button is enabled and given a new listener, which replaces whatever click action
            // it had before.
            supportBtn.setEnabled(true);
            supportBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrowdFundingProductDetailActivity.callShowAppointmentDialog(activity);
                }
            });
        } else {
            CrowdFundingProductDetailActivity.callMarkAppointed(activity);
        }
    }
}
