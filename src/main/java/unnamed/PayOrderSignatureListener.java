/*
 * Handles the session-key answer. With ret "0", it stores the key, fills PayParams with it and
 * with the selected card's account number, mobile and bank code, then submits the payment. Any
 * other ret shows the server's message.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.SelfChannelBankCardInfoQuery;
import com.baidu.finance.ui.crowdfunding2.PayOrderActivity;

import org.json.JSONObject;

/**
 * The payment's session key has come: with the chosen card the payment is complete and goes out.
 */
public class PayOrderSignatureListener implements Response.Listener<JSONObject> {
    private final PayOrderActivity activity;

    public PayOrderSignatureListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // optString returns "" when ret is missing, and "" also fails this check.
        if (!"0".equals(response.optString("ret"))) {
            PayOrderErrorListener.fail(activity, response.optString("ret_msg"));
            return;
        }
        // setSessionKey returns the value it stored. If session_key is absent, optString gives "".
        String sessionKey = PayOrderActivity.setSessionKey(activity, response.optString("session_key"));
        // The selected card must be non-null here, because its fields are read directly.
        SelfChannelBankCardInfoQuery.BankCardInfo card = PayOrderActivity.getSelectedBankCard(activity);
        PayParams payParams = PayOrderActivity.getPayParams(activity);
        payParams.sessionKey = sessionKey;
        payParams.cardNo = card.account_no;
        payParams.phoneNo = card.mobile;
        payParams.bankCode = card.bank_code;
        PayOrderActivity.invokeSubmitPay(activity);
    }
}
