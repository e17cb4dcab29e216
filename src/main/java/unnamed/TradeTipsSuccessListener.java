package unnamed;

import com.android.volley.Response;
import com.baidu.finance.cms.CmsTradeTips;
import com.baidu.finance.ui.trade.FinanceSellActivity1;

/**
 * The redeem tips arrived; the notice under the amount follows them from now on.
 */
public class TradeTipsSuccessListener implements Response.Listener<CmsTradeTips> {

    private final FinanceSellActivity1 activity;

    public TradeTipsSuccessListener(FinanceSellActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CmsTradeTips tips) {
        activity.tradeTips = tips;
        activity.updateNextButtonState();
    }
}
