/*
 * Passes each red envelope record answer, unchanged, to the record screen's static onRecord. No
 * check of ret or null is made here.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.CrowdRedEnvelopeRecord;
import com.baidu.finance.ui.mine.crowd.CrowdRedEnvelopeRecordActivity;

/**
 * A red envelope's record for {@link CrowdRedEnvelopeRecordActivity}.
 */
public class RecordSuccessCallback implements Response.Listener<CrowdRedEnvelopeRecord> {

    private final CrowdRedEnvelopeRecordActivity activity;

    public RecordSuccessCallback(CrowdRedEnvelopeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CrowdRedEnvelopeRecord response) {
        // The response is handed on even when it is null.
        CrowdRedEnvelopeRecordActivity.onRecord(activity, response);
    }
}
