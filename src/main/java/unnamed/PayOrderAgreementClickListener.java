/*
 * Each tap flips the agreement flag on the project payment screen, swaps the checkbox image to
 * match, and recomputes whether the submit button may be enabled.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.ui.crowdfunding2.PayOrderActivity;

/**
 * Ticks or unticks the payment's agreement; paying needs it ticked.
 */
public class PayOrderAgreementClickListener implements View.OnClickListener {
    private final PayOrderActivity activity;

    public PayOrderAgreementClickListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // setAgreementChecked returns the flag it stored, so checked is the new state. For
        // example, a tap on an unticked box gives true and the pay_success image.
        boolean checked = PayOrderActivity.setAgreementChecked(activity, !PayOrderActivity.isAgreementChecked(activity));
        PayOrderActivity.getAgreementCheckbox(activity).setImageResource(checked ? R.drawable.pay_success : R.drawable.unpraise);
        // This runs after every toggle, because paying needs the agreement ticked.
        PayOrderActivity.invokeUpdateSubmitButton(activity);
    }
}
