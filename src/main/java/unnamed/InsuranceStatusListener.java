package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.InsuranceProductOrderQueryResult;
import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;

/**
 * The order to confirm: a card that must be signed with the bank goes through the SMS check,
 * another straight to the confirm page. A user whose risk level was never rated ("-3") or does
 * not fit the product ("-4") is offered the risk test; too many orders ("5") can be retried.
 */
public class InsuranceStatusListener implements Response.Listener<InsuranceProductOrderQueryResult> {

    private final FinanceBuyInsuranceProduct activity;

    public InsuranceStatusListener(FinanceBuyInsuranceProduct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(InsuranceProductOrderQueryResult result) {
        activity.dismissProgress();
        String ret = result == null ? null : result.ret;
        if ("0".equals(ret)) {
            activity.orderQueryResult = result;
            if (activity.pendingBind != null) {
                // the card is bound to the insurer first; the order is asked for again then
                boolean openBank = activity.pendingBind;
                activity.pendingBind = null;
                activity.bindBankCard(openBank);
                return;
            }
            if ("1".equals(activity.selectedCard.need_bank_sign)) {
                activity.openBondCardVerify();
            } else {
                activity.openConfirmPage();
            }
        } else if ("-3".equals(ret) || "-4".equals(ret)) {
            activity.showRiskEvaluationTip(Integer.parseInt(ret), "-4".equals(ret));
        } else if ("5".equals(ret)) {
            activity.showTwoBtnDialog(5);
        } else {
            activity.submitting.set(false);
            activity.showCommonTip(result != null && result.ret_msg != null ? result.ret_msg
                    : "获取订单信息失败，请稍后再试", false);
        }
    }
}
