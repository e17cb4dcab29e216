package unnamed;

import android.view.View;

import com.baidu.finance.ui.personal.RiskEvaluationActivity;

/**
 * "Cancel" of the re-evaluation dialog of {@link RiskEvaluationActivity}: the dialog closes and
 * the level stays.
 */
public class DialogCancelClickListener implements View.OnClickListener {

    private final RiskEvaluationActivity activity;

    public DialogCancelClickListener(RiskEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RiskEvaluationActivity.dismissReevaluateDialog(activity);
    }
}
