package unnamed;

import android.os.Handler;

import com.baidu.finance.ui.trade.FinanceSellActivity2;

import java.util.TimerTask;

/**
 * The redemption's state did not arrive in time: the redeem page shows the timed-out result.
 */
public class CountdownTask extends TimerTask {

    private final FinanceSellActivity2 activity;

    public CountdownTask(FinanceSellActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Handler handler = FinanceSellActivity2.getHandler(activity);
        if (handler != null) {
            handler.sendEmptyMessage(ActivityHandler.MSG_TIMEOUT);
        }
    }
}
