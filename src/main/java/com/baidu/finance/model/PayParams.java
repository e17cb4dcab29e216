/*
 * Builds the purchase parameter map. Item, amount and bank code go in as given. Account number and
 * pay password are encrypted through SafePay. key comes from SafePay, and from is the app version
 * name.
 */
package com.baidu.finance.model;

import com.sylara.finance.FinanceApplication;
import com.baidu.finance.safepay.SafePay;

import java.util.HashMap;
import java.util.Map;

/**
 *         购买参数
 */
public class PayParams {
    public String item_id;
    public String amount;
    public String bank_code;
    public String account_no;
    public String pay_pwd;
    private String key;
    private String from;

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // No field is checked for emptiness, so a null field becomes a null map value.
        params.put("item_id", item_id);
        params.put("amount", amount);
        params.put("bank_code", bank_code);
        params.put("account_no", SafePay.getInstance().encrypt(account_no));
        params.put("key", SafePay.getInstance().getpw());
        params.put("pay_pwd", SafePay.getInstance().encrypt(pay_pwd));
        params.put("from", FinanceApplication.getAppVersionName());
        return params;
    }
}
