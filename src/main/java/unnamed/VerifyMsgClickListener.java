/*
 * Once the card and phone pass validation, requests an SMS code for the bank card and phone
 * entered. A 60-second countdown starts on the activity's handler before the request goes out.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.auth.BondCardActivity;
import com.baidu.finance.model.SmsAuthParams;

/**
 * Sends the SMS code to the card's phone; the button counts down before it can be tapped again.
 */
public class VerifyMsgClickListener implements View.OnClickListener {

    private final BondCardActivity activity;

    public VerifyMsgClickListener(BondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.validateCardAndPhone()) {
            return;
        }
        SmsAuthParams params = new SmsAuthParams();
        params.bank_code = activity.bankCode.toString();
        params.card_no = activity.bankCardNumEdit.getText().toString();
        params.mobile = activity.phoneNumEdit.getText().toString();
        // The pending flag and the seconds are set before the buttons refresh and the first
        // countdown message is sent, so both see the new state.
        activity.verifyCodePending = true;
        activity.countdownSeconds = 60;
        activity.refreshButtonStates();
        activity.handler.sendEmptyMessage(BondActivityHandler.MSG_COUNTDOWN);
        FinanceRequestManager.getInstance().requestSmsAuth(params, new SmsAuthResponseListener(activity),
                new SmsAuthErrorListener(activity));
    }
}
