package unnamed;

import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;

import java.util.TimerTask;

/**
 * Time to ask the paid order's state again, on the main thread.
 */
public class TimerPollTask extends TimerTask {

    private final FinanceBuyInsuranceProduct activity;

    public TimerPollTask(FinanceBuyInsuranceProduct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uiHandler.sendEmptyMessage(PayHandler.MSG_QUERY_STATE);
    }
}
