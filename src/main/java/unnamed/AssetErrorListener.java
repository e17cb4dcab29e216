/*
 * Handles a Volley error on FinanceSellActivity1's holding request. It closes the progress dialog
 * when it is still showing and shows a try-again toast, without retrying on its own.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.ui.trade.FinanceSellActivity1;

/**
 * The holding could not be read: the page says the network failed.
 */
public class AssetErrorListener implements Response.ErrorListener {

    private final FinanceSellActivity1 activity;

    public AssetErrorListener(FinanceSellActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The null check covers a page that never created the dialog, and isShowing skips a dialog
        // that is already closed.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        Toast.makeText(activity, R.string.network_try_again, Toast.LENGTH_SHORT).show();
    }
}
