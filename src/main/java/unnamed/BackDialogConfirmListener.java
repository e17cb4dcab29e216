/*
 * Handles the confirm choice of JSBondCardActivity's back dialog. It dismisses the dialog, sets
 * RESULT_CANCELED and finishes.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.auth.JSBondCardActivity;

/**
 * Leaves the binding unfinished.
 */
public class BackDialogConfirmListener implements View.OnClickListener {

    private final JSBondCardActivity activity;

    public BackDialogConfirmListener(JSBondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JSBondCardActivity.getBackDialogBuilder(activity).dismiss();
        // The result has to be set before finish for the starting activity to receive it.
        activity.setResult(JSBondCardActivity.RESULT_CANCELED);
        activity.finish();
    }
}
