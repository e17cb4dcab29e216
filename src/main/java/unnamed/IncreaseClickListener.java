/*
 * Raises the package count of the order screen by one on each tap and mirrors it in the count
 * field.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.finance.ui.cfTrade.CfProductGetOrder;

/**
 * "+" adds one package, up to the most that may be bought (the single limit or what remains).
 */
public class IncreaseClickListener implements View.OnClickListener {
    private final CfProductGetOrder order;

    public IncreaseClickListener(CfProductGetOrder order) {
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // At the cap a toast says which limit was met, the single-order limit when isOverLimit
        // holds and otherwise the remaining stock, and the count stays unchanged.
        if (CfProductGetOrder.getCount(order) >= CfProductGetOrder.getMaxCount()) {
            Toast.makeText(order, CfProductGetOrder.isOverLimit(order) ? "已达单笔购买上限" : "套餐剩余数量不足",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        CfProductGetOrder.incrementCount(order);
        EditText countEditText = CfProductGetOrder.getCountEditText(order);
        countEditText.setText(String.valueOf(CfProductGetOrder.getCount(order)));
        // Puts the cursor after the new text, e.g. after the 3 when the count goes from 2 to 3.
        countEditText.setSelection(countEditText.getText().length());
    }
}
