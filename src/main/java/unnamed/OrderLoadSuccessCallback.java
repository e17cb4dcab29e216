/*
 * Handles a crowdfunding order answer. The progress dialog is always dismissed, then the record
 * view or the retry layout is shown depending on whether the answer succeeded.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.baidu.finance.model.CrowdTransRecord;
import com.baidu.finance.ui.mine.crowd.CrowdTransactionRecordActivity;

/**
 * A crowdfunding order for {@link CrowdTransactionRecordActivity}: the record shows, or the retry
 * layout for an answer that carries an error.
 */
public class OrderLoadSuccessCallback implements Response.Listener<CrowdTransRecord> {

    private final CrowdTransactionRecordActivity activity;

    public OrderLoadSuccessCallback(CrowdTransactionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CrowdTransRecord response) {
        CrowdTransactionRecordActivity.dismissProgressDialog(activity);
        // ok needs a non-null answer with ret 0. For example, ret 1 hides the record and shows the
        // retry layout, the same as a network error.
        boolean ok = response != null && response.ret == 0;
        CrowdTransactionRecordActivity.getEntityView(activity).setVisibility(ok ? View.VISIBLE : View.GONE);
        CrowdTransactionRecordActivity.getExceptionLayout(activity).setVisibility(ok ? View.GONE : View.VISIBLE);
        if (ok) {
            // The record is stored first and initViews runs after it. On a failed answer neither
            // runs, so any record stored earlier stays.
            CrowdTransactionRecordActivity.setRecord(activity, response);
            CrowdTransactionRecordActivity.initViews(activity);
        }
    }
}
