/*
 * Handles the SMS code answer for either card-binding screen, using the same one-of-two field
 * scheme as the error listener. A null answer or a non-zero ret counts as a failure. The bank card
 * screen reacts only to failure. The JS screen also stores the result; on success it starts a
 * countdown from 60 and may open the bank's receipt page.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.baidu.finance.auth.BondCardActivity;
import com.baidu.finance.auth.JSBondCardActivity;
import com.baidu.finance.model.GetSmsResult;

/**
 * The SMS code was sent; on the bank-side page a card that must confirm with its bank (CITIC)
 * opens the bank's confirmation page. A refused request lets the user ask again.
 */
public class SmsAuthResponseListener implements Response.Listener<GetSmsResult> {

    private final BondCardActivity bondActivity;
    private final JSBondCardActivity jsActivity;

    public SmsAuthResponseListener(BondCardActivity activity) {
        this.bondActivity = activity;
        this.jsActivity = null;
    }

    public SmsAuthResponseListener(JSBondCardActivity activity) {
        this.bondActivity = null;
        this.jsActivity = activity;
    }

    @Override
    public void onResponse(GetSmsResult result) {
        boolean sent = result != null && result.ret == 0;
        // The message is the server's ret_msg when that is non-empty, else a fixed fallback. It is
        // built before the branches so both screens show the same text.
        String message = result != null && !TextUtils.isEmpty(result.ret_msg) ? result.ret_msg : "验证码发送失败";
        if (bondActivity != null) {
            // On success this screen is left as it is; only a failure clears the pending flag, so
            // the user can ask again.
            if (!sent) {
                bondActivity.verifyCodePending = false;
                Toast.makeText(bondActivity, message, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        JSBondCardActivity.dismissProgress(jsActivity);
        // The result is stored even when it is null or a failure.
        JSBondCardActivity.setSmsResult(jsActivity, result);
        if (!sent) {
            JSBondCardActivity.setSmsCountingDown(jsActivity, false);
            JSBondCardActivity.updateButtons(jsActivity);
            JSBondCardActivity.showTip(jsActivity, message);
            return;
        }
        JSBondCardActivity.setHasVerifyCode(jsActivity, true);
        // The countdown is set to 60, then one MSG_COUNTDOWN is sent to the countdown handler,
        // which carries the countdown on from there.
        JSBondCardActivity.setCountdown(jsActivity, 60);
        JSBondCardActivity.getCountdownHandler(jsActivity).sendEmptyMessage(BondCardHandler.MSG_COUNTDOWN);
        // The receipt page opens only for the bank that isCiticBank reports, and only when the
        // answer carries postContent. result is non-null here because sent was true.
        if (JSBondCardActivity.isCiticBank(jsActivity) && !TextUtils.isEmpty(result.postContent)) {
            JSBondCardActivity.setReceiptRequired(jsActivity, true);
            JSBondCardActivity.openReceipt(jsActivity);
        }
        JSBondCardActivity.updateButtons(jsActivity);
    }
}
