/*
 * Handles a failed SMS code request for one of two card-binding screens. The constructor sets
 * exactly one of the two activity fields. The bank card screen only clears its pending flag and
 * shows a toast. The JS screen hides its progress, stops the countdown, refreshes its buttons and
 * shows a tip.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.auth.BondCardActivity;
import com.baidu.finance.auth.JSBondCardActivity;

/**
 * The SMS code could not be asked for: the user may ask again.
 */
public class SmsAuthErrorListener implements Response.ErrorListener {

    private final BondCardActivity bondActivity;
    private final JSBondCardActivity jsActivity;

    public SmsAuthErrorListener(BondCardActivity activity) {
        this.bondActivity = activity;
        this.jsActivity = null;
    }

    public SmsAuthErrorListener(JSBondCardActivity activity) {
        this.bondActivity = null;
        this.jsActivity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Because bondActivity is checked first, jsActivity is used only when the
        // JSBondCardActivity constructor built this listener.
        if (bondActivity != null) {
            // Clearing the flag lets the user request a new code.
            bondActivity.verifyCodePending = false;
            Toast.makeText(bondActivity, R.string.finance_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        JSBondCardActivity.dismissProgress(jsActivity);
        JSBondCardActivity.setSmsCountingDown(jsActivity, false);
        // The buttons are refreshed after the countdown flag is cleared, so they reflect the
        // stopped countdown.
        JSBondCardActivity.updateButtons(jsActivity);
        JSBondCardActivity.showTip(jsActivity, jsActivity.getString(R.string.finance_network_error));
    }
}
