/*
 * Lowers the order's package count by one and shows the new count in the count field. At a count
 * of one or below, the tap does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.baidu.finance.ui.cfTrade.CfProductGetOrder;

/**
 * "-" takes one package off, down to one.
 */
public class DecreaseClickListener implements View.OnClickListener {
    private final CfProductGetOrder order;

    public DecreaseClickListener(CfProductGetOrder order) {
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // For example, count 3 becomes 2, while count 1 stays 1.
        if (CfProductGetOrder.getCount(order) <= 1) {
            return;
        }
        CfProductGetOrder.decrementCount(order);
        EditText countEditText = CfProductGetOrder.getCountEditText(order);
        countEditText.setText(String.valueOf(CfProductGetOrder.getCount(order)));
        // Puts the cursor at the end of the new text.
        countEditText.setSelection(countEditText.getText().length());
    }
}
