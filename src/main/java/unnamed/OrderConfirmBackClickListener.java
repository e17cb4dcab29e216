package unnamed;

import android.view.View;

import com.baidu.finance.ui.cfTrade.OrderConfirm;

/**
 * The back arrow of the order confirmation asks first, as the back key does.
 */
public class OrderConfirmBackClickListener implements View.OnClickListener {
    private final OrderConfirm confirm;

    public OrderConfirmBackClickListener(OrderConfirm confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onClick(View v) {
        OrderConfirm.callShowBackDialog(confirm);
    }
}
