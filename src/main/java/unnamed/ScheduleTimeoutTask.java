package unnamed;

import android.app.Dialog;

import com.baidu.finance.ui.cfTrade.OrderPay;

import java.util.TimerTask;

/**
 * The payment's result did not come within the countdown: the result page says so (on the main
 * thread).
 */
public class ScheduleTimeoutTask extends TimerTask {
    private final OrderPay pay;

    public ScheduleTimeoutTask(OrderPay pay) {
        this.pay = pay;
    }

    @Override
    public void run() {
        OrderPay.getHandler(pay).post(new Runnable() {
            @Override
            public void run() {
                if (pay.isFinishing()) {
                    return;
                }
                OrderPay.callCancelTimeout(pay);
                Dialog progressDialog = OrderPay.getProgressDialog(pay);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                OrderPay.callGotoResultPage(pay, true);
            }
        });
    }
}
