package unnamed;

import android.view.View;

import com.baidu.finance.ui.cfTrade.OrderConfirm;
import com.baidu.finance.ui.crowdfunding2.BankCardVerifyActivity;

/**
 * The negative button of a "leave?" dialog: the order confirmation is left unpaid, the card check
 * stays.
 */
public class BackDialogNegativeListener implements View.OnClickListener {
    private OrderConfirm confirm;
    private BankCardVerifyActivity verify;

    public BackDialogNegativeListener(OrderConfirm confirm) {
        this.confirm = confirm;
    }

    public BackDialogNegativeListener(BankCardVerifyActivity verify) {
        this.verify = verify;
    }

    @Override
    public void onClick(View v) {
        if (confirm != null) {
            OrderConfirm.getConfirmDialogBuilder(confirm).dismiss();
            confirm.finish();
        } else {
            BankCardVerifyActivity.getBackDialogBuilder(verify).dismiss();
        }
    }
}
