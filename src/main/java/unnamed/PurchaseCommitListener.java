/*
 * Handles the answer to a purchase submission. An accepted answer is stored on the page, the
 * status line switches to the querying text, a countdown starts from the page's timeout and the
 * page's handler is sent the query-state message; the progress dialog stays up on this path. Any
 * other answer, null included, ends submitting the way the error listener does and shows a long
 * toast.
 */
package unnamed;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.baidu.finance.R;
import com.baidu.finance.model.PurchaseCommit;
import com.baidu.finance.ui.trade.FinanceBuyActivity;

/**
 * The purchase was taken: its order is polled until its state arrives, within the page's
 * timeout. A refused purchase says why and lets the user try again.
 */
public class PurchaseCommitListener implements Response.Listener<PurchaseCommit> {

    private final FinanceBuyActivity activity;

    public PurchaseCommitListener(FinanceBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(PurchaseCommit response) {
        // All three must hold: a null response, or one without ret_info, counts as refused even
        // when ret is "0".
        if (response != null && "0".equals(response.ret) && response.ret_info != null) {
            FinanceBuyActivity.setPurchaseCommit(activity, response);
            FinanceBuyActivity.setStatusText(activity, activity.getString(R.string.finance_buy_query_state));
            FinanceBuyActivity.callScheduleCountdown(activity, FinanceBuyActivity.getTimeoutSeconds(activity));
            FinanceBuyActivity.getHandler(activity).sendEmptyMessage(BuyHandler.MSG_QUERY_STATE);
            return;
        }
        Dialog dialog = FinanceBuyActivity.getProgressDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        FinanceBuyActivity.setSubmitting(activity, false);
        FinanceBuyActivity.callUpdateBuyButton(activity);
        // The server message is used only when it is non-empty; for example ret "1" with an empty
        // ret_msg shows the generic failure text.
        Toast.makeText(activity, response != null && !TextUtils.isEmpty(response.ret_msg) ? response.ret_msg
                : activity.getString(R.string.finance_buy_query_result_failed), Toast.LENGTH_LONG).show();
    }
}
