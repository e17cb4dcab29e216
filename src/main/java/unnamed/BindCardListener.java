/*
 * Handles the answer to binding the card for an insurance purchase. A ret of "0" goes on to
 * queryInsuranceStatus and leaves the progress showing. Any other answer, null included, ends the
 * attempt: the progress closes, submitting is cleared so the user can submit again, and a tip
 * shows.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.CommonResponseModel;
import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;

/**
 * The card is bound to the insurer's account (just opened, or opened before): the order comes
 * next.
 */
public class BindCardListener implements Response.Listener<CommonResponseModel> {

    private final FinanceBuyInsuranceProduct activity;
    private final boolean openBank;

    public BindCardListener(FinanceBuyInsuranceProduct activity, boolean openBank) {
        this.activity = activity;
        this.openBank = openBank;
    }

    @Override
    public void onResponse(CommonResponseModel response) {
        if (response != null && "0".equals(response.getRet())) {
            activity.queryInsuranceStatus();
            return;
        }
        activity.dismissProgress();
        activity.submitting.set(false);
        // The server's ret_msg is shown when there is one. Without it, openBank picks the fallback
        // text: one for a failed account opening, another for a failed card binding.
        activity.showCommonTip(response != null && response.getRet_msg() != null ? response.getRet_msg()
                : openBank ? "开户未成功，请联系客服：400-000-0000" : "银行卡绑定失败，请稍后再试", false);
    }
}
