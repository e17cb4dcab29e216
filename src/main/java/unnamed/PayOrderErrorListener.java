/*
 * Shared failure path of the project payment. fail closes the progress dialog, clears the
 * in-progress flag, refreshes the submit button, and shows a one-button dialog with the message.
 * If the project's trans_min_limit is still null, the limits never loaded, and the dialog's OK
 * also finishes the screen.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.ui.crowdfunding2.PayOrderActivity;
import com.baidu.finance.widget.FinanceDialog;

/**
 * A request of the project payment failed, or the server refused it: the dialog says why; before
 * the project's limits are known, its OK leaves the payment.
 */
public class PayOrderErrorListener implements Response.ErrorListener {
    private final PayOrderActivity activity;

    public PayOrderErrorListener(PayOrderActivity activity, PayOrderActivity context) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A network error uses the generic network error text, because there is no server message
        // to show.
        fail(activity, activity.getString(R.string.v2_cf_network_error_tip));
    }

    /**
     * This method is static so that the other listeners can pass in a server ret_msg and reuse the
     * same path.
     */
    static void fail(final PayOrderActivity activity, String message) {
        PayOrderActivity.invokeDismissProgress(activity);
        PayOrderActivity.setInProgress(activity, false);
        PayOrderActivity.invokeUpdateSubmitButton(activity);
        // The value is captured when fail runs, so a limits answer arriving later does not change
        // what this dialog's OK does. getProjectResponse must be non-null here, because it is
        // dereferenced.
        final boolean limitsKnown = PayOrderActivity.getProjectResponse(activity).trans_min_limit != null;
        // The builder comes from the screen, so its title, message and button listener are set
        // again on every call.
        final FinanceDialog.Builder builder = PayOrderActivity.getDialogBuilder(activity);
        builder.setTitle(activity.getString(R.string.finance_common_tip));
        builder.setMessage(message);
        builder.setBtnText(activity.getString(android.R.string.ok));
        builder.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                if (!limitsKnown) {
                    activity.finish();
                }
            }
        });
        builder.show();
    }
}
