/*
 * Handles a failed request of the binding screen. It closes the progress, clears the screen's
 * running flag, and shows the network error as the tip.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.auth.JSBondCardActivity;

/**
 * A request of the bank-side binding failed: the tip says so.
 */
public class RequestErrorListener implements Response.ErrorListener {

    private final JSBondCardActivity activity;

    public RequestErrorListener(JSBondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        JSBondCardActivity.dismissProgress(activity);
        // Clearing the flag means the screen no longer counts a request as running, so the same
        // failure does not block a later request.
        JSBondCardActivity.getRequestRunning(activity).set(false);
        JSBondCardActivity.showTip(activity, activity.getString(R.string.finance_network_error));
    }
}
