/*
 * Volley success callback shared by three flows. The constructor used decides which field is set,
 * and onResponse branches on that to pick a handler and cast the response. A placed order is
 * stored and its confirmation opened. An updated order starts OrderPay for a result. A booked
 * appointment closes the reserve page when it succeeds. Every path closes the progress first, and
 * unrecognised order codes and failed updates show ret_msg.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.baidu.finance.model.CfPackageOrderUpdateResult;
import com.baidu.finance.model.CommonResponseModel;
import com.baidu.finance.model.GetCfOrderResult;
import com.baidu.finance.ui.cfTrade.CfProductGetOrder;
import com.baidu.finance.ui.cfTrade.OrderConfirm;
import com.baidu.finance.ui.cfTrade.OrderPay;
import com.baidu.finance.ui.crowdfunding2.ReserveResultActivity;

/**
 * The answer of a submitted form: an order placed (the confirmation follows), an order's contact
 * and address set (the payment follows, request 100), or an appointment booked again.
 */
public class SubmitSuccessListener<T> implements Response.Listener<T> {
    /** ret of an order for a package that is sold out. */
    public static final String SOLD_OUT = "1001";
    /** ret of an order while the user has too many unpaid ones. */
    public static final String TOO_MANY_ORDERS = "1002";

    private CfProductGetOrder order;
    private OrderConfirm confirm;
    private ReserveResultActivity reserve;
    private CallDialogBuilder callDialog;

    public SubmitSuccessListener(CfProductGetOrder order) {
        this.order = order;
    }

    public SubmitSuccessListener(OrderConfirm confirm) {
        this.confirm = confirm;
    }

    public SubmitSuccessListener(ReserveResultActivity reserve, CallDialogBuilder callDialog, String logCode) {
        this.reserve = reserve;
        this.callDialog = callDialog;
    }

    @Override
    public void onResponse(T response) {
        // The checks run in the order of the constructors, so a listener built with an order or a
        // confirm never reaches the reserve branch. Each cast throws ClassCastException if the
        // request delivers a different response type.
        if (order != null) {
            orderPlaced((GetCfOrderResult) response);
        } else if (confirm != null) {
            orderUpdated((CfPackageOrderUpdateResult) response);
        } else {
            appointmentBooked((CommonResponseModel) response);
        }
    }

    private void orderPlaced(GetCfOrderResult result) {
        Dialog progressDialog = CfProductGetOrder.getProgressDialog(order);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Here ret is a String compared with "0". A ret of "1001" goes to the two-button dialog,
        // "1002" goes to the overflow dialog with the server's message, and any other code goes to
        // a toast.
        if ("0".equals(result.ret)) {
            CfProductGetOrder.setOrderResult(order, result);
            CfProductGetOrder.callOpenOrderConfirm(order);
        } else if (SOLD_OUT.equals(result.ret)) {
            CfProductGetOrder.callShowTwoBtnDialog(order, 5);
        } else if (TOO_MANY_ORDERS.equals(result.ret)) {
            CfProductGetOrder.callShowOverflowDialog(order, result.ret_msg);
        } else {
            Toast.makeText(order, result.ret_msg, Toast.LENGTH_SHORT).show();
            // Only this branch enables the button again; success and the two dialog cases leave it
            // as it was.
            CfProductGetOrder.callSetButtonEnabled(order, true);
        }
    }

    private void orderUpdated(CfPackageOrderUpdateResult result) {
        OrderConfirm.callDismissProgress(confirm);
        // Here ret is numeric, so any nonzero value is a failure. The pay button is enabled again
        // and the method returns before building the intent.
        if (result.ret != 0) {
            Toast.makeText(confirm, result.ret_msg, Toast.LENGTH_SHORT).show();
            OrderConfirm.callSetPayEnabled(confirm, true);
            return;
        }
        Intent intent = new Intent(confirm, OrderPay.class);
        intent.putExtra("ORDER_ID", OrderConfirm.getOrderId(confirm));
        intent.putExtra("PROJECT_CODE", OrderConfirm.getProjectCode(confirm));
        intent.putExtra("PROJECT_NAME", OrderConfirm.getProjectName(confirm));
        // Request code 100 sends OrderPay's result back to the confirm screen's onActivityResult.
        confirm.startActivityForResult(intent, 100);
    }

    private void appointmentBooked(CommonResponseModel response) {
        ReserveResultActivity.accessDismissProgress(reserve);
        callDialog.dismiss();
        // Both dialogs close whatever the answer. Only ret "0" sets RESULT_OK and finishes the
        // page, so on failure the page stays open and shows the message.
        if ("0".equals(response.getRet())) {
            Toast.makeText(reserve, "预约成功", Toast.LENGTH_SHORT).show();
            reserve.setResult(android.app.Activity.RESULT_OK);
            reserve.finish();
        } else {
            Toast.makeText(reserve, response.getRet_msg(), Toast.LENGTH_SHORT).show();
        }
    }
}
