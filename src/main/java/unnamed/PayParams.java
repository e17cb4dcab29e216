package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * One payment into a project: the order, the amount in yuan, the card and its phone, the pay
 * password, the session key of the payment and, when the bank asks for one, the SMS code.
 */
public class PayParams {
    public String orderId;
    public String amount;
    public String cardNo;
    public String phoneNo;
    public String bankCode;
    public String password;
    public String sessionKey;
    public String verifyCode;

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderId);
        // the server counts in fen
        params.put("amount", amount + "00");
        params.put("account_no", cardNo);
        params.put("bank_code", bankCode);
        params.put("pay_pwd", password);
        params.put("session_key", sessionKey);
        if (verifyCode != null) {
            params.put("verify_code", verifyCode);
        }
        return params;
    }
}
