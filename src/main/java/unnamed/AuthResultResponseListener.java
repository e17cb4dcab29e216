/*
 * Handles JSBondCardActivity's bank-confirmation query in three ways. A confirmed answer clears
 * the receipt requirement, refreshes the buttons and submits the binding. Ret "0" without
 * confirmation queries again while the retry counter stays below three; anything else hides
 * progress and shows a tip.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.auth.JSBondCardActivity;
import com.baidu.finance.model.AuthQueryResult;

/**
 * The bank's answer after its confirmation page: confirmed ("1") binds the card; still pending is
 * asked again, three times; refused says so.
 */
public class AuthResultResponseListener implements Response.Listener<AuthQueryResult> {

    private final JSBondCardActivity activity;

    public AuthResultResponseListener(JSBondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(AuthQueryResult result) {
        if (result != null && "0".equals(result.ret) && "1".equals(result.auth_result)) {
            // Cleared before updateButtons so that the refresh reads the new flag.
            JSBondCardActivity.setReceiptRequired(activity, false);
            JSBondCardActivity.updateButtons(activity);
            JSBondCardActivity.submitBondCard(activity);
        } else if (result != null && "0".equals(result.ret) && JSBondCardActivity.incrementRetryCount(activity) < 3) {
            JSBondCardActivity.queryAuthResult(activity);
        } else {
            JSBondCardActivity.dismissProgress(activity);
            // A null answer, a ret other than "0" or exhausted retries all land here. The server's
            // message is shown if present, otherwise the fixed refusal text.
            JSBondCardActivity.showTip(activity, result != null && result.ret_msg != null ? result.ret_msg : "银行验证未通过");
        }
    }
}
