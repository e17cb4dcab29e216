/*
 * Handles the negative button of the account notice on CrowdTransactionRecordActivity. It only
 * dismisses the dialog, with no navigation or result.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.mine.crowd.CrowdTransactionRecordActivity;

/**
 * Closes the account notice of {@link CrowdTransactionRecordActivity}.
 */
public class AuthDialogNegativeListener implements View.OnClickListener {

    private final CrowdTransactionRecordActivity activity;

    public AuthDialogNegativeListener(CrowdTransactionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dismisses whichever dialog the activity's getter returns at the moment of the tap.
        CrowdTransactionRecordActivity.getConfirmDialogBuilder(activity).dismiss();
    }
}
