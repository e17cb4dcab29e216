/*
 * Handles a Volley error on FinanceSellActivity's holding request. It closes the loading dialog if
 * one exists and shows the network-error toast, leaving the page otherwise as it was.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.ui.trade.FinanceSellActivity;

/**
 * The holding could not be read: the page says the network failed.
 */
public class AssetDetailErrorListener implements Response.ErrorListener {

    private final FinanceSellActivity activity;

    public AssetDetailErrorListener(FinanceSellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The null check covers a page where no loading dialog has been set; the getter is then
        // called again to dismiss it.
        if (FinanceSellActivity.getLoadingDialog(activity) != null) {
            FinanceSellActivity.getLoadingDialog(activity).dismiss();
        }
        Toast.makeText(activity, R.string.finance_network_error, Toast.LENGTH_SHORT).show();
    }
}
