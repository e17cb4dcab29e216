package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.TransStateQuery;
import com.baidu.finance.ui.trade.FinanceSellActivity2;

/**
 * The redemption's state: done ("0") shows the result; otherwise it is asked again a second
 * later, until the countdown ends the wait.
 */
public class ChannelQuerySuccessListener implements Response.Listener<TransStateQuery> {

    private final FinanceSellActivity2 activity;

    public ChannelQuerySuccessListener(FinanceSellActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(TransStateQuery state) {
        if (state != null && "0".equals(state.ret)) {
            FinanceSellActivity2.setTransStateQuery(activity, state);
            FinanceSellActivity2.getHandler(activity).sendEmptyMessage(ActivityHandler.MSG_STATE_DONE);
        } else {
            FinanceSellActivity2.getHandler(activity).sendEmptyMessageDelayed(ActivityHandler.MSG_QUERY_AGAIN, 1000);
        }
    }
}
