package unnamed;

import android.view.View;

import com.baidu.finance.ui.cfTrade.CfProductGetOrder;

/**
 * Too many unpaid orders: "view orders" loads the user's projects to show them.
 */
public class OverflowPositiveListener implements View.OnClickListener {
    private final CfProductGetOrder order;

    public OverflowPositiveListener(CfProductGetOrder order) {
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        CfProductGetOrder.getTwoBtnDialogBuilder(order).dismiss();
        CfProductGetOrder.callLoadProjectInfos(order);
    }
}
