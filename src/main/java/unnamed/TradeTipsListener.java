package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.baidu.finance.cms.CmsTradeTips;
import com.baidu.finance.ui.trade.FinanceBuyActivity;

/**
 * The purchase tip becomes the buy page's warning, shown with a valid amount until a tip for the
 * chosen bank replaces it.
 */
public class TradeTipsListener implements Response.Listener<CmsTradeTips> {

    private final FinanceBuyActivity activity;

    public TradeTipsListener(FinanceBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CmsTradeTips tips) {
        if (tips == null || TextUtils.isEmpty(tips.buy_tips)) {
            return;
        }
        FinanceBuyActivity.setWarningMessage(activity, tips.buy_tips);
        FinanceBuyActivity.setHasWarning(activity, true);
        FinanceBuyActivity.callUpdateBuyButton(activity);
    }
}
