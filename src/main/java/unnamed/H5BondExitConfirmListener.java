/*
 * Ends the bank-card confirmation page with RESULT_CANCELED, so the caller gets a canceled result.
 * It first clears the activity's dialog-shown flag.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.auth.JSH5BondCardActivity;

/**
 * Leaves the bank's confirmation unfinished.
 */
public class H5BondExitConfirmListener implements View.OnClickListener {

    private final JSH5BondCardActivity activity;

    public H5BondExitConfirmListener(JSH5BondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JSH5BondCardActivity.setDialogShown(activity, false);
        activity.setResult(JSH5BondCardActivity.RESULT_CANCELED);
        activity.finish();
    }
}
