package unnamed;

import android.os.Handler;

import com.baidu.finance.ui.cfTrade.OrderPay;

/**
 * The order payment screen's main-thread handler; no message types are sent to it.
 */
public class OrderPayHandler extends Handler {

    public OrderPayHandler(OrderPay activity) {
    }
}
