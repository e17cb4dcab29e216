/*
 * Reports a failed redemption request to one of two sell screens. Each constructor sets one
 * activity and leaves the other null, and onErrorResponse picks the screen whose reference is set.
 * WithdrawSuccessListener shares the static refuse methods for refusals the server sends back.
 * They show the server's message, or the network error text when that message is null or empty.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.ui.trade.FinanceSellActivity;
import com.baidu.finance.ui.trade.FinanceSellActivity2;

/**
 * The redemption could not be sent: the user may try again.
 */
public class WithdrawErrorListener implements Response.ErrorListener {

    private final FinanceSellActivity2 activity;
    private final FinanceSellActivity sellActivity;

    public WithdrawErrorListener(FinanceSellActivity2 activity) {
        this.activity = activity;
        this.sellActivity = null;
    }

    public WithdrawErrorListener(FinanceSellActivity activity) {
        this.activity = null;
        this.sellActivity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (sellActivity != null) {
            refuse(sellActivity, null);
        } else {
            refuse(activity, null);
        }
    }

    /**
     * The older screen only closes its loading dialog and shows a toast.
     */
    static void refuse(FinanceSellActivity activity, String message) {
        if (FinanceSellActivity.getLoadingDialog(activity) != null) {
            FinanceSellActivity.getLoadingDialog(activity).dismiss();
        }
        Toast.makeText(activity, TextUtils.isEmpty(message)
                ? activity.getString(R.string.finance_network_error) : message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The newer screen also clears its withdrawing flag and recomputes the submit button's state,
     * so the user can try again. It then shows the message in a dialog with an OK button.
     */
    static void refuse(FinanceSellActivity2 activity, String message) {
        if (FinanceSellActivity2.getProgressDialog(activity) != null) {
            FinanceSellActivity2.getProgressDialog(activity).dismiss();
        }
        FinanceSellActivity2.setWithdrawing(activity, false);
        FinanceSellActivity2.callUpdateSubmitState(activity);
        FinanceSellActivity2.getCommonDialogBuilder(activity)
                .setMessage(TextUtils.isEmpty(message) ? activity.getString(R.string.finance_network_error) : message)
                .setBtnText(activity.getString(android.R.string.ok))
                .show();
    }
}
