/*
 * Re-runs the account-opening check whenever message MSG_CHECK_AGAIN arrives, so sending that
 * message delayed sets the pause between checks. Messages with any other code are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.finance.ui.trade.GuangdaOpenAccount;

/**
 * Asks again whether the account opened, after a pause.
 */
public class GuangdaOpenAccountHandler extends Handler {

    public static final int MSG_CHECK_AGAIN = 1;

    private final GuangdaOpenAccount activity;

    public GuangdaOpenAccountHandler(GuangdaOpenAccount activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_CHECK_AGAIN) {
            GuangdaOpenAccount.startCheckOpenAccount(activity, true);
        }
    }
}
