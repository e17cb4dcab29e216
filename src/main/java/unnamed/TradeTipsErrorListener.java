package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.trade.FinanceSellActivity1;

/**
 * The redeem tips are optional: without them the page shows no notice.
 */
public class TradeTipsErrorListener implements Response.ErrorListener {

    private final FinanceSellActivity1 activity;

    public TradeTipsErrorListener(FinanceSellActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
