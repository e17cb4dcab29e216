/*
 * When the bank-list request fails, hides the progress indicator and shows the network-error
 * string as a tip. The activity's bank lists are left as they were.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.auth.JSBondCardActivity;

/**
 * The banks could not be had: the tip says so.
 */
public class CandidateBanksErrorListener implements Response.ErrorListener {

    private final JSBondCardActivity activity;

    public CandidateBanksErrorListener(JSBondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        JSBondCardActivity.dismissProgress(activity);
        JSBondCardActivity.showTip(activity, activity.getString(R.string.finance_network_error));
    }
}
