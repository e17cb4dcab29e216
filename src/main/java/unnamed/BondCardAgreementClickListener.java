/*
 * Toggles the agreement flag on the card-binding page, sets the checkbox image to match and
 * refreshes the buttons, which read that flag.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.auth.BondCardActivity;

/**
 * Agrees to the binding protocols, or takes the agreement back.
 */
public class BondCardAgreementClickListener implements View.OnClickListener {

    private final BondCardActivity activity;

    public BondCardAgreementClickListener(BondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each click flips the flag, so two clicks bring it back to where it began.
        activity.hasAgree = !activity.hasAgree;
        activity.agreementCheckbox.setImageResource(
                activity.hasAgree ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
        activity.refreshButtonStates();
    }
}
