package unnamed;

import android.view.View;

import com.baidu.finance.ui.cfTrade.CfProductGetOrder;

/**
 * The negative button of the order screen's notice: back to the order, which may be sent again.
 */
public class SignNegativeListener implements View.OnClickListener {
    private final CfProductGetOrder order;

    public SignNegativeListener(CfProductGetOrder order) {
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        CfProductGetOrder.getTwoBtnDialogBuilder(order).dismiss();
        CfProductGetOrder.callSetButtonEnabled(order, true);
    }
}
