/*
 * Handles the negative choice of the leave-unpaid-order dialog. It dismisses the dialog first and
 * then finishes CrowdTransactionRecordActivity.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.mine.crowd.CrowdTransactionRecordActivity;

/**
 * Leaves an unpaid crowdfunding order: closes {@link CrowdTransactionRecordActivity}.
 */
public class BackConfirmNegativeListener implements View.OnClickListener {

    private final CrowdTransactionRecordActivity activity;

    public BackConfirmNegativeListener(CrowdTransactionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before finish so that the dialog's window is not left attached to a finishing
        // activity, which Android reports as a leaked window.
        CrowdTransactionRecordActivity.getConfirmDialogBuilder(activity).dismiss();
        activity.finish();
    }
}
