/*
 * Handles the cancel choice of BondCardActivity's leave dialog. It only dismisses
 * backConfirmDialog, so the binding screen stays open.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.auth.BondCardActivity;

/**
 * Stays on the binding.
 */
public class BackConfirmCancelListener implements View.OnClickListener {

    private final BondCardActivity activity;

    public BackConfirmCancelListener(BondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.backConfirmDialog.dismiss();
    }
}
