package unnamed;

import android.app.Dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.cfTrade.OrderPay;

/**
 * The paid order's status could not be read: the result page says to look at the order later.
 */
public class QueryOrderErrorListener implements Response.ErrorListener {
    private final OrderPay pay;

    public QueryOrderErrorListener(OrderPay pay) {
        this.pay = pay;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        OrderPay.callCancelTimeout(pay);
        Dialog progressDialog = OrderPay.getProgressDialog(pay);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        OrderPay.callGotoResultPage(pay, true);
    }
}
