package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.mine.crowd.CrowdInterestTransDetails;

/**
 * A page of a crowdfunding project's interest could not be had: {@link CrowdInterestTransDetails}
 * says so, and the footer can ask again.
 */
public class InterestFailureCallback implements Response.ErrorListener {

    private final CrowdInterestTransDetails activity;

    public InterestFailureCallback(CrowdInterestTransDetails activity, int offset) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CrowdInterestTransDetails.onInterestFailed(activity, "网络有问题，请稍后再试");
    }
}
