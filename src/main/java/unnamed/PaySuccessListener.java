package unnamed;

import android.app.Dialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.baidu.finance.model.CfProductPayResult;
import com.baidu.finance.ui.cfTrade.OrderPay;

/**
 * The payment is accepted: its result is queried, within the screen's countdown. A refused payment
 * says why and the button may be pressed again.
 */
public class PaySuccessListener implements Response.Listener<CfProductPayResult> {
    private final OrderPay pay;

    public PaySuccessListener(OrderPay pay) {
        this.pay = pay;
    }

    @Override
    public void onResponse(CfProductPayResult result) {
        OrderPay.setPayResult(pay, result);
        if (result.ret == 0) {
            Dialog progressDialog = OrderPay.getProgressDialog(pay);
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            OrderPay.callScheduleTimeout(pay, OrderPay.getCountdownSeconds(pay));
            OrderPay.callQueryOrderStatus(pay, OrderPay.getOrderId(pay));
        } else {
            OrderPay.setPayInProgress(pay, false);
            OrderPay.callUpdatePayButtonState(pay);
            Toast.makeText(pay, result.ret_msg, Toast.LENGTH_SHORT).show();
        }
    }
}
