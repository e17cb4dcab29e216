/*
 * Handles a failed binding request: the progress closes and submitting is cleared before
 * refreshButtonStates runs, so the refresh sees no request running. Only then does the
 * network-error alert show.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.auth.BondCardActivity;

/**
 * The binding could not be sent: the user may try again.
 */
public class BondErrorCallback implements Response.ErrorListener {

    private final BondCardActivity activity;

    public BondErrorCallback(BondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissProgress();
        activity.submitting = false;
        activity.refreshButtonStates();
        activity.showAlert(activity.getString(R.string.finance_network_error));
    }
}
