/*
 * Handles two messages for the bank-side binding page through that activity's static accessors.
 * MSG_RESTORE_BANK shows the saved bank, marks a bank type as chosen and updates the buttons.
 * MSG_COUNTDOWN updates the SMS button each second by posting itself again after 1000 ms.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.finance.auth.JSBondCardActivity;

/**
 * The bank-side binding page's main-thread work: the SMS button's countdown (1004), one second a
 * step, and showing again the bank chosen before the page was recreated (1101).
 */
public class BondCardHandler extends Handler {

    public static final int MSG_COUNTDOWN = 1004;
    public static final int MSG_RESTORE_BANK = 1101;

    private final JSBondCardActivity activity;

    public BondCardHandler(JSBondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_RESTORE_BANK) {
            JSBondCardActivity.getBankSelectText(activity).setText(JSBondCardActivity.getSelectBank(activity));
            JSBondCardActivity.setHasBankType(activity, true);
            JSBondCardActivity.updateButtons(activity);
        } else if (msg.what == MSG_COUNTDOWN) {
            // Only the remaining count decides whether the tick goes on. At zero the counting-down
            // flag is cleared, the fixed label comes back and updateButtons runs.
            if (JSBondCardActivity.getCountdown(activity) > 0) {
                JSBondCardActivity.getVerifyCodeButton(activity).setText(JSBondCardActivity.decrementCountdown(activity) + "s");
                sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
            } else {
                JSBondCardActivity.setSmsCountingDown(activity, false);
                JSBondCardActivity.getVerifyCodeButton(activity).setText("获取验证码");
                JSBondCardActivity.updateButtons(activity);
            }
        }
    }
}
