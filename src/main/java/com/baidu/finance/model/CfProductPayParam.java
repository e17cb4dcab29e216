/*
 * Builds the request map for paying a product order. Alongside the order and bank fields, it adds
 * a key taken from SafePay and the pay password after it passes through SafePay's encrypt.
 */
package com.baidu.finance.model;

import com.sylara.finance.FinanceApplication;
import com.baidu.finance.safepay.SafePay;

import java.util.HashMap;
import java.util.Map;

public class CfProductPayParam {
    public String order_id;
    public String bank_code;
    public String account_no;
    public String key;
    public String pay_pwd;

    /**
     * Each field is skipped only when null. The key entry is always put, from
     * SafePay.getInstance().getpw(), even if that returns null. pay_pwd enters the map only as
     * encrypt's output, never as the plain value.
     */
    public Map<String, String> getParams() {
        Map<String, String> paramMap = new HashMap<String, String>();

        if (this.order_id != null) {
            paramMap.put("order_id", this.order_id);
        }
        if (this.bank_code != null) {
            paramMap.put("bank_code", this.bank_code);
        }

        if (this.account_no != null) {
            paramMap.put("account_no", this.account_no);
        }

        String pwKey = SafePay.getInstance().getpw();
        paramMap.put("key",pwKey);

        if (this.pay_pwd != null) {
            paramMap.put("pay_pwd", SafePay.getInstance().encrypt(this.pay_pwd));
        }

        paramMap.put("from", FinanceApplication.getAppVersionName());

        return paramMap;
    }
}
