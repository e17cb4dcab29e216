package unnamed;

import android.view.View;

import com.baidu.finance.ui.personal.RiskEvaluationActivity;

/**
 * The back button of {@link RiskEvaluationActivity}: closes the screen.
 */
public class BackClickListener3 implements View.OnClickListener {

    private final RiskEvaluationActivity activity;

    public BackClickListener3(RiskEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
