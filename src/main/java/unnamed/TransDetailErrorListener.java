/*
 * Handles a failed trade-page request on the all-projects screen: it closes the trade loading
 * dialog and shows the shared network-error failure, leaving the trades already loaded as they
 * were.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.ui.crowdfunding2.ConsumeFinanceAllProjectInterestTransDetail;

/**
 * A page of trades could not be read.
 */
public class TransDetailErrorListener implements Response.ErrorListener {
    private final ConsumeFinanceAllProjectInterestTransDetail detail;

    public TransDetailErrorListener(ConsumeFinanceAllProjectInterestTransDetail detail, int page, int refreshType) {
        this.detail = detail;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismissed before the failure is shown, in the same order as the success path.
        ConsumeFinanceAllProjectInterestTransDetail.getTransDialog(detail).dismiss();
        InterestDetailResponseListener.showFailure(detail, detail.getString(R.string.v2_cf_network_error_tip));
    }
}
