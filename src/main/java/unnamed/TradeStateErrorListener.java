package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.trade.FinanceSellActivity;

/**
 * The redemption's state could not be read this time: it is asked again a second later.
 */
public class TradeStateErrorListener implements Response.ErrorListener {

    private final FinanceSellActivity activity;

    public TradeStateErrorListener(FinanceSellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        FinanceSellActivity.scheduleStateQuery(activity, 1);
    }
}
