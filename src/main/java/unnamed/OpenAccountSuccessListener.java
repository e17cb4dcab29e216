/*
 * After the account is opened, a ret of "0" goes on to bind the chosen card with openBank true.
 * Any other answer ends the submission with the server's message or a fixed tip.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.CommonResponseModel;
import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;

/**
 * The account was opened: the chosen card is bound to it next.
 */
public class OpenAccountSuccessListener implements Response.Listener<CommonResponseModel> {

    private final FinanceBuyInsuranceProduct activity;

    public OpenAccountSuccessListener(FinanceBuyInsuranceProduct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommonResponseModel response) {
        if (response != null && "0".equals(response.getRet())) {
            // bindCard first asks for the order's details if they are missing, keeping openBank in
            // pendingBind until they arrive.
            OpenAccountListener.bindCard(activity, true);
            return;
        }
        activity.dismissProgress();
        // Resetting submitting lets the purchase be sent again.
        activity.submitting.set(false);
        activity.showCommonTip(response != null && response.getRet_msg() != null ? response.getRet_msg()
                : "开户未成功，请联系客服：400-000-0000", false);
    }
}
