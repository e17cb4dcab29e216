/*
 * Requests an SMS code for the card on a BankCardVerifyActivity. A progress dialog is stored in
 * the activity and shown, and the card number, phone and bank code go to ConsumeFinanceService. On
 * a return code of "0" the activity is marked counting, its buttons are updated, and message 0 is
 * posted to its handler one second later. Any other code shows the server's message, and a network
 * error shows a generic one.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.model.CommonResponseModel;
import com.baidu.finance.ui.crowdfunding2.BankCardVerifyActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;

/**
 * Sends the SMS code to the card's phone; once it is on its way the button counts down.
 */
public class GetCodeClickListener implements View.OnClickListener {
    private final BankCardVerifyActivity activity;

    public GetCodeClickListener(BankCardVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The returned dialog is captured as a final local, so both callbacks below dismiss the
        // same dialog that was shown.
        final Dialog dialog = BankCardVerifyActivity.setDialog(activity, BaiduFinanceDialogUtils.getProgressDialog(
                activity, activity.getString(R.string.loading_tip), null, false));
        dialog.show();
        ConsumeFinanceService.getInstance().sendSmsCode(BankCardVerifyActivity.getCardNo(activity),
                BankCardVerifyActivity.getPhoneNo(activity), BankCardVerifyActivity.getBankCode(activity),
                new Response.Listener<CommonResponseModel>() {
                    @Override
                    public void onResponse(CommonResponseModel response) {
                        dialog.dismiss();
                        // Only "0" counts as success; any other code leaves the button without a
                        // countdown and toasts the server's ret_msg.
                        if (!"0".equals(response.getRet())) {
                            Toast.makeText(activity, response.getRet_msg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        BankCardVerifyActivity.setCounting(activity, true);
                        BankCardVerifyActivity.updateButtonsFor(activity);
                        // The label shows the current countdown value right away, because the
                        // handler's first message arrives only after 1000 ms.
                        BankCardVerifyActivity.getGetCodeButton(activity).setText(
                                BankCardVerifyActivity.getCountdown(activity) + "秒后重发");
                        BankCardVerifyActivity.getHandler(activity).sendEmptyMessageDelayed(0, 1000);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        Toast.makeText(activity, R.string.error_network, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
