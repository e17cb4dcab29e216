/*
 * Each click flips the open-account screen's check flag. The checkbox image and the buy button's
 * enabled state are both set from the value the setter returns.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.ui.trade.GuangdaOpenAccount;

/**
 * Agrees to the account protocol, or takes the agreement back.
 */
public class ProtocolCheckboxClickListener implements View.OnClickListener {

    private final GuangdaOpenAccount activity;

    public ProtocolCheckboxClickListener(GuangdaOpenAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean checked = GuangdaOpenAccount.setCheckEnabled(activity, !GuangdaOpenAccount.getCheckEnabled(activity));
        GuangdaOpenAccount.getProtocolCheckbox(activity).setImageResource(
                checked ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
        // The button's state is set directly from the flag, so an unticked box disables it
        // whatever else the form holds.
        GuangdaOpenAccount.getBuyButton(activity).setEnabled(checked);
    }
}
