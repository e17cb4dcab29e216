package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * What a consume finance payment sends: the amount in yuan, the card and its SMS code.
 */
public class PayParams {

    public String amount;
    public String bankCode;
    public String cardNo;
    public String phoneNo;
    public String verifyCode;

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("amount", amount);
        params.put("bank_code", bankCode);
        params.put("card_no", cardNo);
        params.put("phone_no", phoneNo);
        params.put("verify_code", verifyCode);
        return params;
    }
}
