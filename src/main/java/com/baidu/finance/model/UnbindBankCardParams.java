/*
 * Builds the name-to-value map for a card-unbind request. The password goes through SafePay, and
 * both from and version take the app version name.
 */
package com.baidu.finance.model;

import com.sylara.finance.FinanceApplication;
import com.baidu.finance.safepay.SafePay;

import java.util.HashMap;
import java.util.Map;

public class UnbindBankCardParams {

    public String sp_id;

    public String bank_card_no;

    public String bank_code;

    public String pay_pwd_encrypted_key;

    public String pay_pwd;

    public String from;

    public String version;

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("sp_id", sp_id);
        params.put("bank_card_no", bank_card_no);
        params.put("bank_code", bank_code);
        // 加密密码
        params.put("pay_pwd_encrypted_key", SafePay.getInstance().getpw());
        // The plain pay_pwd never goes into the map; only the value that SafePay's encrypt returns
        // for it does.
        params.put("pay_pwd", SafePay.getInstance().encrypt(pay_pwd));

        params.put("from", FinanceApplication.getAppVersionName());
        params.put("version", FinanceApplication.getAppVersionName());

        return params;
    }
}
