package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.baidu.finance.model.CommonResponseModel;
import com.baidu.finance.ui.personal.RiskEvaluationActivity;

/**
 * The answer to a new score of {@link RiskEvaluationActivity}: on success the level is fetched
 * again and shown; otherwise the server's message is shown.
 */
public class RiskLevelSuccessListener implements Response.Listener<CommonResponseModel> {

    private final RiskEvaluationActivity activity;

    public RiskLevelSuccessListener(RiskEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommonResponseModel response) {
        if (response != null && "0".equals(response.getRet())) {
            RiskEvaluationActivity.callFetchRiskLevel(activity);
        } else {
            RiskEvaluationActivity.callHideProgress(activity);
            Toast.makeText(activity, response != null && response.getRet_msg() != null ? response.getRet_msg() : "评测提交失败",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
