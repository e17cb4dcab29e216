/*
 * Handles the confirm choice of BondCardActivity's leave dialog. It dismisses the dialog, reports
 * RESULT_CANCELED and finishes.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.auth.BondCardActivity;

/**
 * Leaves the binding unfinished.
 */
public class BackConfirmOkListener implements View.OnClickListener {

    private final BondCardActivity activity;

    public BackConfirmOkListener(BondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.backConfirmDialog.dismiss();
        // setResult has to come before finish, or the starting activity would not see the cancel.
        activity.setResult(BondCardActivity.RESULT_CANCELED);
        activity.finish();
    }
}
