/*
 * Drives order-status polling after payment. Each answer is stored on the pay page. While the
 * order is still in a paying state and the retry count allows it, the next query is scheduled
 * through the page's handler. Otherwise the page's timeout is cancelled, the progress dialog
 * closes and the result page opens with false, where the error path passes true.
 */
package unnamed;

import android.app.Dialog;

import com.android.volley.Response;
import com.baidu.finance.model.QueryCfProductPayResult;
import com.baidu.finance.ui.cfTrade.OrderPay;

/**
 * The paid order's status: while it is still being paid (1, 2 or 5) it is asked again a second
 * later, a few times; then the result page shows it.
 */
public class QueryOrderSuccessListener implements Response.Listener<QueryCfProductPayResult> {
    private final OrderPay pay;

    public QueryOrderSuccessListener(OrderPay pay) {
        this.pay = pay;
    }

    @Override
    public void onResponse(QueryCfProductPayResult result) {
        // Stored on every answer, including the one that ends polling.
        OrderPay.setQueryResult(pay, result);
        // A nonzero ret ends polling at once, whatever the status.
        boolean waiting = result.ret == 0
                && ("1".equals(result.order_status) || "2".equals(result.order_status) || "5".equals(result.order_status));
        // Short-circuiting means the count drops only on waiting answers. Polling goes on while
        // the returned value is above 1: a returned 2 polls again, and a returned 1 stops.
        if (waiting && OrderPay.decrementRetryCount(pay) > 1) {
            OrderPay.getHandler(pay).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The page may close during the delay, so a finishing page sends no query.
                    if (!pay.isFinishing()) {
                        OrderPay.callQueryOrderStatus(pay, OrderPay.getOrderId(pay));
                    }
                }
            }, 1000);
            return;
        }
        OrderPay.callCancelTimeout(pay);
        Dialog progressDialog = OrderPay.getProgressDialog(pay);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        OrderPay.callGotoResultPage(pay, false);
    }
}
