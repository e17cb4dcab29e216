/*
 * Collects a withdrawal request's fields, which callers set directly, and turns them into a string
 * map with getParams. The account number and payment password go through SafePay encryption, the
 * SafePay getpw value is added under "key", and the app version name is added under "from".
 */
package com.baidu.finance.model;

import com.sylara.finance.FinanceApplication;
import com.baidu.finance.safepay.SafePay;

import java.util.HashMap;
import java.util.Map;

public class WithdrawParams {
    public String item_id;
    public String from_bank_code;
    public String amount;
    public String bank_code;
    public String account_no;
    public String bank_area_name;
    public String bank_city_name;
    public String service_type;
    public String pay_pwd;
    private String key;
    private String from;

    /**
     * Builds a new HashMap on each call, so changing the returned map does not affect later calls;
     * null fields are stored as null values.
     */
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("item_id", item_id);
        map.put("from_bank_code", from_bank_code);
        map.put("amount", amount);
        map.put("bank_code", bank_code);
        // Only account_no and pay_pwd are encrypted; all other values go in as plain text.
        map.put("account_no", SafePay.getInstance().encrypt(account_no));
        map.put("bank_area_name", bank_area_name);
        map.put("bank_city_name", bank_city_name);
        map.put("service_type", service_type);
        map.put("key", SafePay.getInstance().getpw());
        map.put("pay_pwd", SafePay.getInstance().encrypt(pay_pwd));
        map.put("from", FinanceApplication.getAppVersionName());
        return map;
    }

}
