package unnamed;

import android.view.View;

import com.baidu.finance.ui.personal.RiskEvaluationActivity;
import com.baidu.finance.widget.WebviewActivity;
import com.sylara.finance.app.common.DomainConfig;

/**
 * "Confirm" of the re-evaluation dialog of {@link RiskEvaluationActivity}: opens the questionnaire,
 * whose callback page hands the score back as the result of request 101.
 */
public class DialogConfirmClickListener implements View.OnClickListener {

    static final String QUESTIONNAIRE_PATH = "licai/risk/evaluate";
    static final String CALLBACK_PATH = "licai/risk/evaluate_done";

    private final RiskEvaluationActivity activity;

    public DialogConfirmClickListener(RiskEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebviewActivity.startWebViewActivityForResult(activity, "风险评测",
                DomainConfig.baseUrl + QUESTIONNAIRE_PATH, DomainConfig.baseUrl + CALLBACK_PATH,
                "放弃本次评测？", 101);
    }
}
