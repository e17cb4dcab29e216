/*
 * Pay button. If the amount passes validation, it marks the screen busy, copies the typed amount
 * and password into the screen's PayParams, shows the progress dialog and sends the create-order
 * request.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.baidu.finance.ui.crowdfunding2.PayOrderActivity;

/**
 * "Pay": an amount within the project's limits creates the order, after which the payment goes
 * out; the button stays off meanwhile.
 */
public class PayOrderBuyClickListener implements View.OnClickListener {
    private final PayOrderActivity activity;

    public PayOrderBuyClickListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An invalid amount returns before any state changes, so the button and the fields stay as
        // they were.
        if (!PayOrderActivity.invokeValidateAmount(activity)) {
            return;
        }
        // In-progress is set before the button update, which is what turns the button off while
        // requests run. PayOrderErrorListener.fail clears it again.
        PayOrderActivity.setInProgress(activity, true);
        PayOrderActivity.invokeUpdateSubmitButton(activity);
        PayParams payParams = PayOrderActivity.getPayParams(activity);
        // The amount is the typed text in yuan. PayParams.getParams appends "00" to send it in
        // fen, so 50 becomes 5000.
        payParams.amount = PayOrderActivity.getPayAmountEdit(activity).getText().toString();
        payParams.password = PayOrderActivity.getPasswordEdit(activity).getText().toString();
        Dialog progressDialog = PayOrderActivity.getProgressDialog(activity);
        // This check keeps a dialog that is already showing from being shown a second time.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        PayOrderActivity.invokeRequestPayOrder(activity);
    }
}
