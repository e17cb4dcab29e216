package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.TransStateQuery;
import com.baidu.finance.ui.trade.FinanceSellActivity;

/**
 * The redemption's state: done ("0") shows the success dialog; otherwise it is asked again a
 * second later, up to the page's retries.
 */
public class TradeStateSuccessListener implements Response.Listener<TransStateQuery> {

    private final FinanceSellActivity activity;

    public TradeStateSuccessListener(FinanceSellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(TransStateQuery state) {
        if (state != null && "0".equals(state.ret)) {
            FinanceSellActivity.setTransStateQuery(activity, state);
            FinanceSellActivity.getHandler(activity).sendEmptyMessage(ActivityHandler.MSG_STATE_DONE);
        } else {
            FinanceSellActivity.scheduleStateQuery(activity, 1);
        }
    }
}
