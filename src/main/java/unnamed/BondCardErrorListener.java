package unnamed;

import android.app.Dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.auth.JSBondCardActivity;
import com.baidu.finance.ui.trade.FinanceBuyActivity;

/**
 * The bound cards could not be read (the buy page says the account could not be had), or the card
 * could not be bound (the binding page's tip says so).
 */
public class BondCardErrorListener implements Response.ErrorListener {

    private final FinanceBuyActivity activity;
    private final JSBondCardActivity bondActivity;

    public BondCardErrorListener(FinanceBuyActivity activity) {
        this.activity = activity;
        this.bondActivity = null;
    }

    public BondCardErrorListener(JSBondCardActivity activity) {
        this.activity = null;
        this.bondActivity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (bondActivity != null) {
            JSBondCardActivity.dismissProgress(bondActivity);
            JSBondCardActivity.getRequestRunning(bondActivity).set(false);
            JSBondCardActivity.showTip(bondActivity, bondActivity.getString(R.string.finance_network_error));
            return;
        }
        Dialog dialog = FinanceBuyActivity.getProgressDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        FinanceBuyActivity.callShowAccountTip(activity, false, null);
    }
}
