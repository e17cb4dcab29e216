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
            bindCard(true);
            return;
        }
        activity.dismissProgress();
        activity.submitting.set(false);
        activity.showCommonTip(response != null && response.getRet_msg() != null ? response.getRet_msg()
                : "开户未成功，请联系客服：400-000-0000", false);
    }

    /**
     * Binding names the order's insurer: without the order's details yet, they are asked for
     * first and the binding follows.
     */
    private void bindCard(boolean openBank) {
        if (activity.orderQueryResult == null) {
            activity.pendingBind = openBank;
            activity.queryInsuranceStatus();
        } else {
            activity.bindBankCard(openBank);
        }
    }
}
