/*
 * Runs on the card-binding page's handler. MSG_RESTORE_BANK puts the saved bank name back in its
 * text view, marks a bank as chosen and refreshes the buttons. MSG_COUNTDOWN ticks the SMS button
 * once a second by posting itself again.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.finance.R;
import com.baidu.finance.auth.BondCardActivity;

/**
 * The card-binding page's main-thread work: the SMS button's countdown, one second a step, and
 * showing again the bank chosen before the page was recreated (1101).
 */
public class BondActivityHandler extends Handler {

    public static final int MSG_COUNTDOWN = 1;
    public static final int MSG_RESTORE_BANK = 1101;

    private final BondCardActivity activity;

    public BondActivityHandler(BondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_RESTORE_BANK) {
            activity.bankSelectText.setText(activity.selectBank);
            activity.hasBankType = true;
            activity.refreshButtonStates();
        } else if (msg.what == MSG_COUNTDOWN) {
            // The tick goes on only while seconds remain and a code is still pending, so clearing
            // verifyCodePending stops it at the next tick.
            if (activity.countdownSeconds > 0 && activity.verifyCodePending) {
                // The post-decrement shows the value before it drops. From 60 the button reads
                // 60s, 59s, … 1s, and the tick after 1s restores the label.
                activity.getVerifyMsgButton.setText(activity.countdownSeconds-- + "s");
                sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
            } else {
                activity.verifyCodePending = false;
                activity.getVerifyMsgButton.setText(R.string.get_verify_code);
                activity.refreshButtonStates();
            }
        }
    }
}
