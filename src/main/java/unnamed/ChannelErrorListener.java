/*
 * When the channel request fails, sets the activity's service type to "2" instead of showing an
 * error. The request is not sent again.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.trade.FinanceSellActivity2;

/**
 * Without the channel the redemption arrives the next day.
 */
public class ChannelErrorListener implements Response.ErrorListener {

    private final FinanceSellActivity2 activity;

    public ChannelErrorListener(FinanceSellActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        FinanceSellActivity2.setServiceType(activity, "2");
    }
}
