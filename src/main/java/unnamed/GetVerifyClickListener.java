/*
 * Starts a 60-second countdown on BondCardVerifyActivity at the moment of the tap, then sends the
 * card's bank code, number, phone and sp_id through FinanceRequestManager. A failed or refused
 * answer calls stop. stop clears the counting flag and the countdown and toasts a message, so the
 * user can ask again at once.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.model.GetSmsResult;
import com.baidu.finance.model.SmsAuthParams;
import com.baidu.finance.ui.trade.BondCardVerifyActivity;

/**
 * Sends the SMS code that signs the card with its bank; the button counts down before it can be
 * tapped again. A refused request lets the user ask again at once.
 */
public class GetVerifyClickListener implements View.OnClickListener {

    private final BondCardVerifyActivity activity;

    public GetVerifyClickListener(BondCardVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SmsAuthParams params = new SmsAuthParams();
        params.bank_code = activity.bankCode;
        params.card_no = activity.cardNo;
        params.mobile = activity.phoneNo;
        // sp_id goes out as null when confirmInfo is missing.
        params.sp_id = activity.confirmInfo != null ? activity.confirmInfo.sp_id : null;
        activity.counting = true;
        activity.countdown = 60;
        activity.updateButtons();
        // The countdown starts before the request is answered, so the button is locked while the
        // request is in flight.
        activity.handler.sendEmptyMessage(VerifyHandler.MSG_COUNTDOWN);
        FinanceRequestManager.getInstance().requestSmsAuth(params, new Response.Listener<GetSmsResult>() {
            @Override
            public void onResponse(GetSmsResult result) {
                // A null result or any nonzero ret is a failure; the server's ret_msg is shown
                // when present, otherwise a fixed message.
                if (result == null || result.ret != 0) {
                    stop(result != null && result.ret_msg != null ? result.ret_msg : "验证码发送失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stop(activity.getString(R.string.finance_network_error));
            }
        });
    }

    private void stop(String message) {
        activity.counting = false;
        activity.countdown = 0;
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
