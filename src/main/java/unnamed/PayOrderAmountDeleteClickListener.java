/*
 * Clear button beside the amount field. It only empties the field, and PayParams.amount stays
 * unchanged until the next pay click copies the field again.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.crowdfunding2.PayOrderActivity;

/**
 * Clears the amount typed in.
 */
public class PayOrderAmountDeleteClickListener implements View.OnClickListener {
    private final PayOrderActivity activity;

    public PayOrderAmountDeleteClickListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PayOrderActivity.getPayAmountEdit(activity).setText("");
    }
}
