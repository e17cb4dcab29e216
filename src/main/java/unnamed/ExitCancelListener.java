/*
 * Closes the exit dialog through the activity's dialogBuilder field and leaves the verification
 * screen running.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.BondCardVerifyActivity;

/**
 * Stays on the SMS check.
 */
public class ExitCancelListener implements View.OnClickListener {

    private final BondCardVerifyActivity activity;

    public ExitCancelListener(BondCardVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogBuilder.dismiss();
    }
}
