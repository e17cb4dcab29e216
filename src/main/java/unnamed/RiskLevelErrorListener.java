/*
 * Handles a failed risk-level request. Whatever the VolleyError holds, it hides the screen's
 * progress and shows the generic network error toast.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.ui.personal.RiskEvaluationActivity;

/**
 * A failed request of {@link RiskEvaluationActivity}: says the network failed.
 */
public class RiskLevelErrorListener implements Response.ErrorListener {

    private final RiskEvaluationActivity activity;

    public RiskLevelErrorListener(RiskEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The progress is hidden first so the screen is not left blocked behind it once the
        // request has failed.
        RiskEvaluationActivity.callHideProgress(activity);
        Toast.makeText(activity, R.string.error_network, Toast.LENGTH_SHORT).show();
    }
}
