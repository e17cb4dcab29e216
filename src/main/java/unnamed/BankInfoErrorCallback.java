/*
 * Ends a failed request for the bank list on the card binding screen. The progress indicator is
 * closed and a network error toast is shown, with no retry.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.auth.BondCardActivity;

/**
 * The banks could not be had: the user is told.
 */
public class BankInfoErrorCallback implements Response.ErrorListener {

    private final BondCardActivity activity;

    public BankInfoErrorCallback(BondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The progress shown while the list loads is closed before the toast appears.
        activity.dismissProgress();
        Toast.makeText(activity, R.string.finance_network_error, Toast.LENGTH_SHORT).show();
    }
}
