package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.mine.crowd.CrowdRedEnvelopeDetails;

/**
 * A page of a crowdfunding project's red envelopes could not be had: {@link CrowdRedEnvelopeDetails}
 * says so, and the footer can ask again.
 */
public class RedEnvelopeFailureCallback implements Response.ErrorListener {

    private final CrowdRedEnvelopeDetails activity;

    public RedEnvelopeFailureCallback(CrowdRedEnvelopeDetails activity, int offset) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CrowdRedEnvelopeDetails.onRedEnvelopesFailed(activity, "网络有问题，请稍后再试");
    }
}
