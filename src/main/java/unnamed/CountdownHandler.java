/*
 * Drives the SMS button's countdown by posting itself one message a second. Each message
 * decrements the activity's counter and either shows the remaining seconds and queues the next
 * tick, or resets the counter to 60, clears the counting flag and restores the button's label and
 * state.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.finance.ui.crowdfunding2.BankCardVerifyActivity;

/**
 * Counts the SMS button down once a second after a code was sent; at zero it may be pressed
 * again.
 */
public class CountdownHandler extends Handler {
    private final BankCardVerifyActivity activity;

    public CountdownHandler(BankCardVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Ends the chain once the activity is finishing, so no further delayed message is queued.
        if (activity.isFinishing()) {
            return;
        }
        // While the value returned by the decrement is above 1, the label shows the current
        // counter and the next tick follows a second later.
        if (BankCardVerifyActivity.decrementCountdown(activity) > 1) {
            BankCardVerifyActivity.getGetCodeButton(activity).setText(
                    BankCardVerifyActivity.getCountdown(activity) + "秒后重发");
            sendEmptyMessageDelayed(0, 1000);
        } else {
            // Reset to 60 so the next code request starts a full countdown.
            BankCardVerifyActivity.setCountdown(activity, 60);
            BankCardVerifyActivity.setCounting(activity, false);
            BankCardVerifyActivity.getGetCodeButton(activity).setText("获取验证码");
            BankCardVerifyActivity.updateButtonsFor(activity);
        }
    }
}
