package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.SpecifiedCrowdProjectInterestDetail;
import com.baidu.finance.ui.mine.crowd.CrowdInterestTransDetails;

/**
 * A page of a crowdfunding project's interest for {@link CrowdInterestTransDetails}, from the
 * offset it was asked at; an answer that carries an error shows its message.
 */
public class InterestSuccessCallback implements Response.Listener<SpecifiedCrowdProjectInterestDetail> {

    private final CrowdInterestTransDetails activity;
    private final int offset;

    public InterestSuccessCallback(CrowdInterestTransDetails activity, int offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public void onResponse(SpecifiedCrowdProjectInterestDetail response) {
        if (response.ret == 0) {
            CrowdInterestTransDetails.onInterest(activity, offset, response);
        } else {
            CrowdInterestTransDetails.onInterestFailed(activity, response.ret_msg);
        }
    }
}
