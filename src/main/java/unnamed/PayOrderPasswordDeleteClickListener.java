/*
 * Clear button beside the password field. It only empties the field, and PayParams.password is
 * refreshed only by the next pay click.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.crowdfunding2.PayOrderActivity;

/**
 * Clears the password typed in.
 */
public class PayOrderPasswordDeleteClickListener implements View.OnClickListener {
    private final PayOrderActivity activity;

    public PayOrderPasswordDeleteClickListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PayOrderActivity.getPasswordEdit(activity).setText("");
    }
}
