/*
 * On any network error for the order, the progress dialog goes away, the record view hides and the
 * retry layout shows.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.mine.crowd.CrowdTransactionRecordActivity;

/**
 * A crowdfunding order could not be had: {@link CrowdTransactionRecordActivity} shows its retry
 * layout.
 */
public class OrderLoadErrorCallback implements Response.ErrorListener {

    private final CrowdTransactionRecordActivity activity;

    public OrderLoadErrorCallback(CrowdTransactionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CrowdTransactionRecordActivity.dismissProgressDialog(activity);
        // Both visibilities are set, so a record shown by an earlier load does not stay visible
        // beside the retry layout.
        CrowdTransactionRecordActivity.getEntityView(activity).setVisibility(View.GONE);
        CrowdTransactionRecordActivity.getExceptionLayout(activity).setVisibility(View.VISIBLE);
    }
}
