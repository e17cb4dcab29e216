package unnamed;

import android.os.Handler;

import com.baidu.finance.ui.cfTrade.OrderConfirm;

/**
 * The order confirmation screen's main-thread handler; no message types are sent to it.
 */
public class ConfirmHandler extends Handler {

    public ConfirmHandler(OrderConfirm activity) {
    }
}
