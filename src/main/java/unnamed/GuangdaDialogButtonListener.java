package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.GuangdaOpenAccount;

/**
 * Closes the account-opening tip, and the page too when the tip ends it.
 */
public class GuangdaDialogButtonListener implements View.OnClickListener {

    private final GuangdaOpenAccount activity;
    private final boolean finish;

    public GuangdaDialogButtonListener(GuangdaOpenAccount activity, boolean finish) {
        this.activity = activity;
        this.finish = finish;
    }

    @Override
    public void onClick(View v) {
        GuangdaOpenAccount.getDialogBuilder(activity).dismiss();
        if (finish) {
            activity.finish();
        }
    }
}
