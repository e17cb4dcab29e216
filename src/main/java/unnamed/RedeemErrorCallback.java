/*
 * On a failed redemption detail request, only the try-again button is made visible. No message is
 * shown and any stored detail is left as it was.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.crowdfunding2.CrowdFundingRedeemResultActivity;

/**
 * The redemption's detail could not be read: the retry button shows.
 */
public class RedeemErrorCallback implements Response.ErrorListener {
    private final CrowdFundingRedeemResultActivity activity;

    public RedeemErrorCallback(CrowdFundingRedeemResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CrowdFundingRedeemResultActivity.getTryAgainButton(activity).setVisibility(View.VISIBLE);
    }
}
