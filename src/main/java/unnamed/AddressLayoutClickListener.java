package unnamed;

import android.view.View;

import com.baidu.finance.ui.cfTrade.OrderConfirm;

/**
 * A tap on the order's delivery address picks another one.
 */
public class AddressLayoutClickListener implements View.OnClickListener {
    private final OrderConfirm confirm;

    public AddressLayoutClickListener(OrderConfirm confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onClick(View v) {
        OrderConfirm.callOpenAddressSelect(confirm);
    }
}
