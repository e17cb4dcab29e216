/*
 * Builds the request map for opening an account from a bank code, an account number and a contact
 * address.
 */
package com.baidu.finance.model;

import android.text.TextUtils;

import com.sylara.finance.FinanceApplication;

import java.util.HashMap;
import java.util.Map;

public class GuangDaOpenAccountParams {

    public String item_id;
    public String bank_code;
    public String account_no;
    public String contact_province_name;
    public String contact_city_name;
    public String detail_address;

    /**
     * Unlike the null-only checks elsewhere, every field here is dropped when null or empty via
     * TextUtils.isEmpty; an account_no of "" adds no account_no key. Kept fields use their own
     * names as keys, and the from entry is always added from
     * FinanceApplication.getAppVersionName().
     */
    public Map<String, String> getParams() {
        Map<String, String> paramMap = new HashMap<String, String>();

        if (!TextUtils.isEmpty(this.item_id)) {
            paramMap.put("item_id", this.item_id);
        }
        if (!TextUtils.isEmpty(this.bank_code)) {
            paramMap.put("bank_code", this.bank_code);
        }
        if (!TextUtils.isEmpty(this.account_no)) {
            paramMap.put("account_no", this.account_no);
        }
        if (!TextUtils.isEmpty(this.contact_province_name)) {
            paramMap.put("contact_province_name", this.contact_province_name);
        }
        if (!TextUtils.isEmpty(this.contact_city_name)) {
            paramMap.put("contact_city_name", this.contact_city_name);
        }
        if (!TextUtils.isEmpty(this.detail_address)) {
            paramMap.put("detail_address", this.detail_address);
        }

        paramMap.put("from", FinanceApplication.getAppVersionName());
        return paramMap;
    }
}
