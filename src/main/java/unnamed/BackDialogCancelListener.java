/*
 * Handles the cancel choice of JSBondCardActivity's back dialog. It dismisses the dialog returned
 * by the activity's getter and leaves the binding page open.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.auth.JSBondCardActivity;

/**
 * Stays on the binding.
 */
public class BackDialogCancelListener implements View.OnClickListener {

    private final JSBondCardActivity activity;

    public BackDialogCancelListener(JSBondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JSBondCardActivity.getBackDialogBuilder(activity).dismiss();
    }
}
