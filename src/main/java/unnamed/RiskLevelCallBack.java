/*
 * Turns the account answer into either the risk level display or an error toast. Only an answer
 * with ret 0 whose risk_type passes MoneyUtils.isInteger reaches showRiskLevel. Every other case,
 * including a null answer, hides the progress and shows the server's message or a fixed fallback
 * text.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.baidu.finance.model.AccountInfo;
import com.baidu.finance.ui.personal.RiskEvaluationActivity;

/**
 * The account answer of {@link RiskEvaluationActivity}: shows the risk type it holds.
 */
public class RiskLevelCallBack implements Response.Listener<AccountInfo> {

    /**
     * The screen used both for the level display and as the toast's context.
     */
    private final RiskEvaluationActivity activity;

    public RiskLevelCallBack(RiskEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(AccountInfo response) {
        // The isInteger check comes before parseInt, so a non-numeric risk_type takes the error
        // branch instead of throwing.
        if (response != null && response.ret == 0 && MoneyUtils.isInteger(response.risk_type)) {
            RiskEvaluationActivity.showRiskLevel(activity, Integer.parseInt(response.risk_type.trim()));
        } else {
            RiskEvaluationActivity.callHideProgress(activity);
            Toast.makeText(activity, response != null && response.ret_msg != null ? response.ret_msg : "获取风险等级失败",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
