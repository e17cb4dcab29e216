/*
 * Collects an insurance product payment form and turns it into a string map of request parameters
 * through getParams. Most fields are added only when non-empty, so blank inputs are left out
 * rather than sent as empty values. account_no, key and from are always added. The pay password is
 * stored only after SafePay's encrypt. key is read from the SafePay singleton on each call, so
 * SafePay must be usable when getParams runs.
 */
package com.baidu.finance.model;

import android.text.TextUtils;

import com.sylara.finance.FinanceApplication;
import com.baidu.finance.safepay.SafePay;

import java.util.HashMap;
import java.util.Map;

public class InsuranceProductPayParams {
    public String item_id;
    public String amount;
    public String bank_code;
    public String account_no;
    public String pay_pwd;
    public String alter_bank_code;
    public String contract_no;
    public String bank_province_name;
    public String bank_city_name;
    public String contact_province_name;
    public String contact_city_name;
    public String detail_address;
    public String vcode;
    public String contact_address_updated;
    public String card_attribution_updated;
    
    private String key;
    private String from;
    
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        if(!TextUtils.isEmpty(item_id))
            params.put("item_id", item_id);
        if(!TextUtils.isEmpty(amount))
            params.put("amount", amount);
        if(!TextUtils.isEmpty(bank_code))
            params.put("bank_code", bank_code);
        // account_no is put as given, with no emptiness check. A null account number becomes a
        // null map value, which HashMap allows.
        params.put("account_no", account_no);
        // key is fetched fresh on each call from SafePay getpw; the private key field is not read.
        params.put("key", SafePay.getInstance().getpw());
        if(!TextUtils.isEmpty(pay_pwd))
            params.put("pay_pwd", SafePay.getInstance().encrypt(pay_pwd));
        if(!TextUtils.isEmpty(alter_bank_code))
            params.put("alter_bank_code", alter_bank_code);
        if(!TextUtils.isEmpty(contract_no))
            params.put("contract_no", contract_no);
        if (!TextUtils.isEmpty(bank_province_name)) {
            params.put("bank_province_name", bank_province_name);
        }
        if (!TextUtils.isEmpty(bank_city_name)) {
            params.put("bank_city_name", bank_city_name);
        }
        if (!TextUtils.isEmpty(contact_province_name)) {
            params.put("contact_province_name", contact_province_name);
        }
        if (!TextUtils.isEmpty(contact_city_name)) {
            params.put("contact_city_name", contact_city_name);
        }
        if (!TextUtils.isEmpty(detail_address)) {
            params.put("detail_address", detail_address);
        }
        if (!TextUtils.isEmpty(vcode)) {
            params.put("vcode", vcode);
        }
        if (!TextUtils.isEmpty(contact_address_updated)) {
            params.put("contact_address_updated", contact_address_updated);
        }
        if (!TextUtils.isEmpty(card_attribution_updated)) {
            params.put("card_attribution_updated", card_attribution_updated);
        }
        // from always comes from the app version name of FinanceApplication, not from the private
        // from field.
        params.put("from", FinanceApplication.getAppVersionName());
        return params;
    }
}
