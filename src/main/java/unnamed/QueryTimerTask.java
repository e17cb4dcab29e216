/*
 * Timer task that runs on the timer's background thread and only sends the redeem page's handler a
 * query-again message, so the query itself runs on the handler's thread.
 */
package unnamed;

import android.os.Handler;

import com.baidu.finance.ui.trade.FinanceSellActivity;

import java.util.TimerTask;

/**
 * Time to ask the redemption's state again, on the main thread.
 */
public class QueryTimerTask extends TimerTask {

    private final FinanceSellActivity activity;

    public QueryTimerTask(FinanceSellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Handler handler = FinanceSellActivity.getHandler(activity);
        // The handler can be null, and then this tick is dropped.
        if (handler != null) {
            handler.sendEmptyMessage(ActivityHandler.MSG_QUERY_AGAIN);
        }
    }
}
