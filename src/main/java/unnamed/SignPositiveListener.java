package unnamed;

import android.view.View;

import com.baidu.finance.ui.cfTrade.CfProductGetOrder;

/**
 * The positive button of the order screen's notice: for a sold-out package (5) the order is sent
 * again; the account notices (1 to 4) end the order, which needs a certified account with a card.
 */
public class SignPositiveListener implements View.OnClickListener {
    private final CfProductGetOrder order;
    private final int type;

    public SignPositiveListener(CfProductGetOrder order, int type) {
        this.order = order;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        CfProductGetOrder.getTwoBtnDialogBuilder(order).dismiss();
        if (type == 5) {
            CfProductGetOrder.callSubmitOrder(order);
        } else {
            order.finish();
        }
    }
}
