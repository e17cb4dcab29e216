/*
 * Handles a successful Volley answer to the appointment submit. It hides loading, closes the
 * dialog and opens the result page with the dialog's number and request code 103.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.CommonResponseModel;
import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;
import com.baidu.finance.ui.crowdfunding2.ReserveResultActivity;

/**
 * The appointment's answer: the result page, success on ret "0", failure otherwise (request 103).
 */
public class AppointSuccessCallback implements Response.Listener<CommonResponseModel> {
    private final CrowdFundingProductDetailActivity activity;
    private final AppointmentDialog dialog;

    public AppointSuccessCallback(CrowdFundingProductDetailActivity activity, AppointmentDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(CommonResponseModel response) {
        CrowdFundingProductDetailActivity.callHideLoading(activity);
        dialog.dismiss();
        // Only a non-null answer whose ret is "0" counts as booked. A null answer or any other
        // ret, for example "1001", maps to "1", the same failure value the error callback uses.
        String result = response != null && "0".equals(response.getRet()) ? "0" : "1";
        ReserveResultActivity.startWithPhoneForResult(activity, CrowdFundingProductDetailActivity.getCrowdFinancingId(activity),
                result, dialog.getMobile(), 103);
    }
}
