package unnamed;

import android.os.Handler;

import com.baidu.finance.ui.cfTrade.CfProductGetOrder;

/**
 * The order screen screen's main-thread handler; no message types are sent to it.
 */
public class OrderHandler extends Handler {

    public OrderHandler(CfProductGetOrder activity) {
    }
}
