/*
 * Each click flips the buy screen's protocol flag, shows the matching checkbox image and has the
 * activity recompute its buy button.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.ui.trade.FinanceBuyActivity;

/**
 * Ticks or clears the agreement to the bank's protocols; buying needs it ticked.
 */
public class ProtocolCheckClickListener implements View.OnClickListener {

    private final FinanceBuyActivity activity;

    public ProtocolCheckClickListener(FinanceBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The image follows the value setProtocolAccepted returns, not the negation computed here.
        boolean accepted = FinanceBuyActivity.setProtocolAccepted(activity,
                !FinanceBuyActivity.isProtocolAccepted(activity));
        FinanceBuyActivity.getProtocolCheckbox(activity).setImageResource(
                accepted ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
        FinanceBuyActivity.callUpdateBuyButton(activity);
    }
}
