package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.ui.trade.FinanceSellActivity2;

/**
 * The redemption could not be sent: the user may try again.
 */
public class WithdrawErrorListener implements Response.ErrorListener {

    private final FinanceSellActivity2 activity;

    public WithdrawErrorListener(FinanceSellActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        refuse(activity, null);
    }

    static void refuse(FinanceSellActivity2 activity, String message) {
        if (FinanceSellActivity2.getProgressDialog(activity) != null) {
            FinanceSellActivity2.getProgressDialog(activity).dismiss();
        }
        FinanceSellActivity2.setWithdrawing(activity, false);
        FinanceSellActivity2.callUpdateSubmitState(activity);
        FinanceSellActivity2.getCommonDialogBuilder(activity)
                .setMessage(TextUtils.isEmpty(message) ? activity.getString(R.string.network_try_again) : message)
                .setBtnText(activity.getString(android.R.string.ok))
                .show();
    }
}
