package unnamed;

import android.view.View;

import com.baidu.finance.ui.personal.RiskEvaluationActivity;

/**
 * "Cancel" of the re-evaluation dialog of {@link RiskEvaluationActivity}: the level stays (the
 * dialog closes itself).
 */
public class DialogCancelClickListener implements View.OnClickListener {

    public DialogCancelClickListener(RiskEvaluationActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
