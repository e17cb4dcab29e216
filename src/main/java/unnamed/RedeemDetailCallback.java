/*
 * Handles the redemption detail answer. A nonzero ret toasts the server's message and shows the
 * try-again button. ret 0 hides the button, stores the detail on the screen and rebuilds its
 * views.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.baidu.finance.model.crowdfunding2.CrowdFundingRedeemDetail;
import com.baidu.finance.ui.crowdfunding2.CrowdFundingRedeemResultActivity;

/**
 * The redemption's detail: shown, or on a refusal its message and the retry button.
 */
public class RedeemDetailCallback implements Response.Listener<CrowdFundingRedeemDetail> {
    private final CrowdFundingRedeemResultActivity activity;

    public RedeemDetailCallback(CrowdFundingRedeemResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CrowdFundingRedeemDetail detail) {
        if (detail.ret != 0) {
            Toast.makeText(activity, detail.ret_msg, Toast.LENGTH_SHORT).show();
            CrowdFundingRedeemResultActivity.getTryAgainButton(activity).setVisibility(View.VISIBLE);
            return;
        }
        CrowdFundingRedeemResultActivity.getTryAgainButton(activity).setVisibility(View.GONE);
        // The detail is stored before initView runs, so the views are built from this answer.
        CrowdFundingRedeemResultActivity.setRedeemDetail(activity, detail);
        CrowdFundingRedeemResultActivity.initView(activity);
    }
}
