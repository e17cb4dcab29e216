/*
 * Handles a Volley error on the appointment submit. It hides the loading indicator, closes the
 * dialog and opens the result page reporting failure for the dialog's number, with request code
 * 103 for the activity's result handling.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;
import com.baidu.finance.ui.crowdfunding2.ReserveResultActivity;

/**
 * The appointment could not be sent: the failure page (request 103), where it can be tried again.
 */
public class AppointErrorCallback implements Response.ErrorListener {
    private final CrowdFundingProductDetailActivity activity;
    private final AppointmentDialog dialog;

    public AppointErrorCallback(CrowdFundingProductDetailActivity activity, AppointmentDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CrowdFundingProductDetailActivity.callHideLoading(activity);
        dialog.dismiss();
        // "1" is the failure result, the same value that AppointSuccessCallback sends for any ret
        // other than "0".
        ReserveResultActivity.startWithPhoneForResult(activity, CrowdFundingProductDetailActivity.getCrowdFinancingId(activity),
                "1", dialog.getMobile(), 103);
    }
}
