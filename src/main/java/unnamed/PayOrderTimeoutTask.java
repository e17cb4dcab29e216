package unnamed;

import com.baidu.finance.ui.crowdfunding2.PayOrderActivity;

import java.util.TimerTask;

/**
 * The payment's status did not settle in time: the result page says the query timed out (on the
 * main thread, unless the screen is gone).
 */
public class PayOrderTimeoutTask extends TimerTask {
    private final PayOrderActivity activity;

    public PayOrderTimeoutTask(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PayOrderActivity.getHandler(activity) == null) {
            return;
        }
        PayOrderActivity.getHandler(activity).post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    PayOrderActivity.invokeStopTimer(activity);
                    PayOrderActivity.invokeDismissProgress(activity);
                    PayOrderActivity.invokeFinishPayResult(activity, true);
                }
            }
        });
    }
}
