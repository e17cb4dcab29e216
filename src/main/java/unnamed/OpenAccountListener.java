package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.CommonResponseModel;
import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;

/**
 * The account with the insurer for the chosen card: opened with the card bound ("0") goes on to
 * the order; not opened ("1") opens it; opened without this card ("2") binds it.
 */
public class OpenAccountListener implements Response.Listener<CommonResponseModel> {

    private final FinanceBuyInsuranceProduct activity;

    public OpenAccountListener(FinanceBuyInsuranceProduct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommonResponseModel response) {
        String ret = response == null ? null : response.getRet();
        if ("0".equals(ret)) {
            activity.queryInsuranceStatus();
        } else if ("1".equals(ret)) {
            activity.submitOpenAccount();
        } else if ("2".equals(ret)) {
            bindCard(activity, false);
        } else {
            activity.dismissProgress();
            activity.submitting.set(false);
            activity.showCommonTip(response != null && response.getRet_msg() != null ? response.getRet_msg()
                    : "获取开户信息失败，请稍后再试", false);
        }
    }

    /**
     * Binding names the order's insurer: without the order's details yet, they are asked for
     * first and the binding follows.
     */
    static void bindCard(FinanceBuyInsuranceProduct activity, boolean openBank) {
        if (activity.orderQueryResult == null) {
            activity.pendingBind = openBank;
            activity.queryInsuranceStatus();
        } else {
            activity.bindBankCard(openBank);
        }
    }
}
