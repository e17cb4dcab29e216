package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.SpecifiedProjectRedEvenlopeDetail;
import com.baidu.finance.ui.mine.crowd.CrowdRedEnvelopeDetails;

/**
 * A page of a crowdfunding project's red envelopes for {@link CrowdRedEnvelopeDetails}, from the
 * offset it was asked at; an answer that carries an error shows its message.
 */
public class RedEnvelopeSuccessCallback implements Response.Listener<SpecifiedProjectRedEvenlopeDetail> {

    private final CrowdRedEnvelopeDetails activity;
    private final int offset;

    public RedEnvelopeSuccessCallback(CrowdRedEnvelopeDetails activity, int offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public void onResponse(SpecifiedProjectRedEvenlopeDetail response) {
        if (response.ret == 0) {
            CrowdRedEnvelopeDetails.onRedEnvelopes(activity, offset, response);
        } else {
            CrowdRedEnvelopeDetails.onRedEnvelopesFailed(activity, response.ret_msg);
        }
    }
}
