package unnamed;

import android.content.DialogInterface;

import com.baidu.finance.ui.personal.RiskEvaluationActivity;

/**
 * The re-evaluation dialog of {@link RiskEvaluationActivity} has closed: the button may open it
 * again.
 */
public class DialogDismissListener implements DialogInterface.OnDismissListener {

    private final RiskEvaluationActivity activity;

    public DialogDismissListener(RiskEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        RiskEvaluationActivity.getEvaluating(activity).set(false);
    }
}
