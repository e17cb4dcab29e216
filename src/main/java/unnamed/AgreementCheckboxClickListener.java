package unnamed;

import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.ui.cfTrade.CfProductGetOrder;

/**
 * Ticks or unticks the order's agreement; the order can be sent only while it is ticked.
 */
public class AgreementCheckboxClickListener implements View.OnClickListener {
    private final CfProductGetOrder order;

    public AgreementCheckboxClickListener(CfProductGetOrder order) {
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        boolean checked = !CfProductGetOrder.getAgreementChecked(order);
        CfProductGetOrder.setAgreementChecked(order, checked);
        CfProductGetOrder.getAgreementCheckbox(order).setImageResource(checked ? R.drawable.pay_success : R.drawable.unpraise);
        CfProductGetOrder.callSetButtonEnabled(order, checked);
    }
}
