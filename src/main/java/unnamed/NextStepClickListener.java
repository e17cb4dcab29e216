package unnamed;

import android.view.View;
import android.widget.Toast;

import com.baidu.finance.ui.trade.GuangdaOpenAccount;

/**
 * "Next": with the protocol agreed and a valid address, the account is opened once.
 */
public class NextStepClickListener implements View.OnClickListener {

    private final GuangdaOpenAccount activity;

    public NextStepClickListener(GuangdaOpenAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!GuangdaOpenAccount.getCheckEnabled(activity)) {
            Toast.makeText(activity, "请先阅读并同意开户协议", Toast.LENGTH_SHORT).show();
        } else if (GuangdaOpenAccount.isAddressValid(activity)
                && GuangdaOpenAccount.getSubmitting(activity).compareAndSet(false, true)) {
            GuangdaOpenAccount.startOpenAccount(activity);
        }
    }
}
