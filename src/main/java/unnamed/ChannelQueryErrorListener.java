package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.trade.FinanceSellActivity2;

/**
 * The redemption's state could not be read this time: it is asked again a second later.
 */
public class ChannelQueryErrorListener implements Response.ErrorListener {

    private final FinanceSellActivity2 activity;

    public ChannelQueryErrorListener(FinanceSellActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        FinanceSellActivity2.getHandler(activity).sendEmptyMessageDelayed(ActivityHandler.MSG_QUERY_AGAIN, 1000);
    }
}
