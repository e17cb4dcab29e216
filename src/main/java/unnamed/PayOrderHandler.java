package unnamed;

import android.os.Handler;

import com.baidu.finance.ui.crowdfunding2.PayOrderActivity;

/**
 * The project payment screen's main-thread handler; no message types are sent to it.
 */
public class PayOrderHandler extends Handler {

    public PayOrderHandler(PayOrderActivity activity) {
    }
}
