package unnamed;

import android.view.View;

import com.baidu.finance.ui.personal.RiskEvaluationActivity;

/**
 * The "evaluate again" button of {@link RiskEvaluationActivity}: asks for confirmation, once at a
 * time.
 */
public class EvaluateClickListener implements View.OnClickListener {

    private final RiskEvaluationActivity activity;

    public EvaluateClickListener(RiskEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (RiskEvaluationActivity.getEvaluating(activity).compareAndSet(false, true)) {
            RiskEvaluationActivity.callShowReevaluateDialog(activity);
        }
    }
}
