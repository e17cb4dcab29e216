package unnamed;

import android.view.View;

import com.baidu.finance.ui.mine.crowd.CrowdTransactionRecordActivity;

/**
 * "Continue paying" on leaving an unpaid crowdfunding order: stays on
 * {@link CrowdTransactionRecordActivity}.
 */
public class BackConfirmPositiveListener implements View.OnClickListener {

    private final CrowdTransactionRecordActivity activity;

    public BackConfirmPositiveListener(CrowdTransactionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CrowdTransactionRecordActivity.getConfirmDialogBuilder(activity).dismiss();
    }
}
