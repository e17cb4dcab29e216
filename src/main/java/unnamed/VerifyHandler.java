/*
 * Drives the SMS button's countdown. Each MSG_COUNTDOWN shows the remaining seconds and reposts
 * itself one second later, until counting is switched off or the count reaches zero.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.finance.R;
import com.baidu.finance.ui.trade.BondCardVerifyActivity;

/**
 * The SMS button's countdown, one second a step; at its end the button can be tapped again.
 */
public class VerifyHandler extends Handler {

    public static final int MSG_COUNTDOWN = 1;

    private final BondCardVerifyActivity activity;

    public VerifyHandler(BondCardVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_COUNTDOWN) {
            return;
        }
        if (activity.counting && activity.countdown > 0) {
            // The value is shown and then decremented. With countdown 3, the button reads 3s, 2s,
            // 1s, and the fourth message resets the button.
            activity.getVerifyButton.setText(activity.countdown-- + "s");
            sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
        } else {
            activity.counting = false;
            activity.getVerifyButton.setText(R.string.get_verify_code);
            activity.updateButtons();
        }
    }
}
