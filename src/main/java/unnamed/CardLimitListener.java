package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.BankChannelAvailaleQuery;
import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;

/**
 * The card's channel limits arrived: within them the account with the insurer is checked next;
 * an amount above them, or a card the channel refuses, stops with a tip.
 */
public class CardLimitListener implements Response.Listener<BankChannelAvailaleQuery> {

    private final FinanceBuyInsuranceProduct activity;

    public CardLimitListener(FinanceBuyInsuranceProduct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BankChannelAvailaleQuery response) {
        activity.dismissProgress();
        if (response == null || !"0".equals(response.ret)) {
            activity.submitting.set(false);
            activity.showCommonTip(response != null && response.ret_msg != null ? response.ret_msg
                    : "该银行卡暂不支持购买", false);
            return;
        }
        activity.bankChannelQuery = response;
        if (activity.checkBankLimit()) {
            activity.queryOpenAccountState();
        } else {
            activity.submitting.set(false);
            activity.showCommonTip("购买金额超出该银行卡的单笔或单日限额", false);
        }
    }
}
