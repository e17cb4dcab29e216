package unnamed;

import android.view.View;

import com.baidu.finance.ui.cfTrade.OrderConfirm;
import com.baidu.finance.ui.crowdfunding2.BankCardVerifyActivity;

/**
 * The positive button of a "leave?" dialog: on the order confirmation it stays to pay, on the
 * card check it leaves without the code.
 */
public class BackDialogPositiveListener implements View.OnClickListener {
    private OrderConfirm confirm;
    private BankCardVerifyActivity verify;

    public BackDialogPositiveListener(OrderConfirm confirm) {
        this.confirm = confirm;
    }

    public BackDialogPositiveListener(BankCardVerifyActivity verify) {
        this.verify = verify;
    }

    @Override
    public void onClick(View v) {
        if (confirm != null) {
            OrderConfirm.getConfirmDialogBuilder(confirm).dismiss();
        } else {
            BankCardVerifyActivity.getBackDialogBuilder(verify).dismiss();
            verify.finish();
        }
    }
}
