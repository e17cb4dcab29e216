package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.mine.crowd.CrowdRedEnvelopeRecordActivity;

/**
 * A red envelope's record could not be had: {@link CrowdRedEnvelopeRecordActivity} shows its retry
 * layout.
 */
public class RecordFailureCallback implements Response.ErrorListener {

    private final CrowdRedEnvelopeRecordActivity activity;

    public RecordFailureCallback(CrowdRedEnvelopeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CrowdRedEnvelopeRecordActivity.onRecordFailed(activity);
    }
}
