/*
 * Cancel button of the two-button dialog shown when there are too many unpaid orders. It closes
 * the dialog and switches the order screen's button back on.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.cfTrade.CfProductGetOrder;

/**
 * Too many unpaid orders: cancel goes back to the order.
 */
public class OverflowNegativeListener implements View.OnClickListener {
    private final CfProductGetOrder order;

    public OverflowNegativeListener(CfProductGetOrder order) {
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        CfProductGetOrder.getTwoBtnDialogBuilder(order).dismiss();
        // Passing true re-enables the button, so the user can try the order again after
        // cancelling.
        CfProductGetOrder.callSetButtonEnabled(order, true);
    }
}
