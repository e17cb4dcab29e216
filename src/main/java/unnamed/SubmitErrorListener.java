/*
 * Volley error callback shared by two screens, and the constructor used decides which screen gets
 * the failure. In either case the progress is closed, the submit or pay button is enabled again so
 * the user can retry, and a network error toast is shown.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.ui.cfTrade.CfProductGetOrder;
import com.baidu.finance.ui.cfTrade.OrderConfirm;

/**
 * An order could not be sent: the network error, and the button may be pressed again.
 */
public class SubmitErrorListener implements Response.ErrorListener {
    private CfProductGetOrder order;
    private OrderConfirm confirm;

    public SubmitErrorListener(CfProductGetOrder order) {
        this.order = order;
    }

    public SubmitErrorListener(OrderConfirm confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Each constructor sets only one field, so a null order means the listener was built for
        // an OrderConfirm.
        if (order != null) {
            Dialog progressDialog = CfProductGetOrder.getProgressDialog(order);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            CfProductGetOrder.callSetButtonEnabled(order, true);
            Toast.makeText(order, R.string.error_network, Toast.LENGTH_SHORT).show();
        } else {
            OrderConfirm.callDismissProgress(confirm);
            OrderConfirm.callSetPayEnabled(confirm, true);
            Toast.makeText(confirm, R.string.error_network, Toast.LENGTH_SHORT).show();
        }
    }
}
