package unnamed;

import android.view.View;

import com.baidu.finance.ui.cfTrade.CfProductGetOrder;

/**
 * OK on the order screen's info dialog (account or certification could not be read) leaves it.
 */
public class InfoDialogListener implements View.OnClickListener {
    private final CfProductGetOrder order;

    public InfoDialogListener(CfProductGetOrder order) {
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        order.finish();
    }
}
