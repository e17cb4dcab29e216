/*
 * Stores the per-bank buy tips on the buy screen. If a card is already shown, the card handling
 * runs again so the tips apply to it. An answer without a tip list is ignored and leaves any
 * earlier tips in place.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.cms.CmsTradeForBankTypeTips;
import com.baidu.finance.ui.trade.FinanceBuyActivity;

/**
 * Keeps the per-bank tips; a card already shown is checked against them at once.
 */
public class BankTypeTipsListener implements Response.Listener<CmsTradeForBankTypeTips> {

    private final FinanceBuyActivity activity;

    public BankTypeTipsListener(FinanceBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CmsTradeForBankTypeTips tips) {
        if (tips == null || tips.buy_tips_list == null) {
            return;
        }
        FinanceBuyActivity.setTradeTips(activity, tips);
        // The tips are stored before the card is handled again, so that handling sees them.
        if (FinanceBuyActivity.getBankInfo(activity) != null) {
            FinanceBuyActivity.callHandleBankInfo(activity, FinanceBuyActivity.getBankInfo(activity));
        }
    }
}
