/*
 * Undoes the submitting state when the purchase request fails: the progress dialog closes, the
 * submit flag is cleared and the buy button is redrawn, then a short toast asks the user to retry.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.ui.trade.FinanceBuyActivity;

/**
 * The purchase could not be sent: the user may try again.
 */
public class PurchaseCommitErrorListener implements Response.ErrorListener {

    private final FinanceBuyActivity activity;

    public PurchaseCommitErrorListener(FinanceBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Dialog dialog = FinanceBuyActivity.getProgressDialog(activity);
        // The dialog may be absent or already closed, so it is dismissed only when it exists and
        // is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared first so that the button refresh that follows sees the page as no longer
        // submitting.
        FinanceBuyActivity.setSubmitting(activity, false);
        FinanceBuyActivity.callUpdateBuyButton(activity);
        Toast.makeText(activity, R.string.network_try_again, Toast.LENGTH_SHORT).show();
    }
}
