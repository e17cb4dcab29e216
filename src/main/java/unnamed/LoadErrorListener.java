/*
 * When the request for the user's projects fails, closes the order screen's progress dialog if it
 * is showing and shows a short network-error toast; the screen stays open.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.ui.cfTrade.CfProductGetOrder;

/**
 * The user's projects could not be loaded.
 */
public class LoadErrorListener implements Response.ErrorListener {
    private final CfProductGetOrder order;

    public LoadErrorListener(CfProductGetOrder order, CfProductGetOrder context) {
        this.order = order;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog may not exist yet or may already be closed, so it is checked before it is
        // dismissed.
        Dialog progressDialog = CfProductGetOrder.getProgressDialog(order);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(order, R.string.error_network, Toast.LENGTH_SHORT).show();
    }
}
