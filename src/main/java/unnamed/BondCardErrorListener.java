package unnamed;

import android.app.Dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.trade.FinanceBuyActivity;

/**
 * The bound cards could not be read: the buy page says the account could not be had.
 */
public class BondCardErrorListener implements Response.ErrorListener {

    private final FinanceBuyActivity activity;

    public BondCardErrorListener(FinanceBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Dialog dialog = FinanceBuyActivity.getProgressDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        FinanceBuyActivity.callShowAccountTip(activity, false, null);
    }
}
