package unnamed;

import android.os.Handler;

import com.baidu.finance.ui.trade.FinanceBuyActivity;

import java.util.TimerTask;

/**
 * The purchase's state did not arrive in time: the buy page shows the timed-out result.
 */
public class CountdownTimerTask extends TimerTask {

    private final FinanceBuyActivity activity;

    public CountdownTimerTask(FinanceBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Handler handler = FinanceBuyActivity.getHandler(activity);
        if (handler != null) {
            handler.sendEmptyMessage(BuyHandler.MSG_TIMEOUT);
        }
    }
}
