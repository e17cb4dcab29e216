/*
 * Gathers a new user's real-name certification inputs, such as true name, certificate code and pay
 * password, and returns them as a request parameter map. Each optional field is added only when
 * non-empty. key and from are added on every call. certificate_code, pay_pwd and confirm_pay_pwd
 * pass through SafePay's encrypt first, so only their encrypted form leaves this object. The other
 * fields go in as given.
 */
package com.baidu.finance.model;

import android.text.TextUtils;

import com.sylara.finance.FinanceApplication;
import com.baidu.finance.safepay.SafePay;

import java.util.HashMap;
import java.util.Map;

public class NewUserRealNameCertificationInfo {
    public String token;
    public String true_name;
    public String certificate_code;
    public String pay_pwd;
    public String confirm_pay_pwd;
    public String security_index;
    public String who1;
    public String type1;
    public String answer1;
    public String trans_place_mobile;
    public String has_security_control;
    public String noise_values;
    public String pc_mac;

    private String key;
    private String from;

    public Map<String, String> getNewUserRealNameCertificationInfo(
            ) {
        Map<String, String> userRealNameCertificationInfo = new HashMap<String, String>();
        if (!TextUtils.isEmpty(token))
            userRealNameCertificationInfo.put("token", token);
        if (!TextUtils.isEmpty(true_name))
            userRealNameCertificationInfo.put("true_name", true_name);
        // The certificate code is encrypted like the passwords. A blank value is omitted rather
        // than encrypted.
        if (!TextUtils.isEmpty(certificate_code))
            userRealNameCertificationInfo.put("certificate_code", SafePay
                    .getInstance().encrypt(certificate_code));
        if (!TextUtils.isEmpty(pay_pwd))
            userRealNameCertificationInfo.put("pay_pwd",
                    SafePay.getInstance().encrypt(pay_pwd));
        // confirm_pay_pwd is encrypted on its own, and nothing here compares it with pay_pwd.
        if (!TextUtils.isEmpty(confirm_pay_pwd))
            userRealNameCertificationInfo.put("confirm_pay_pwd", SafePay.getInstance()
                    .encrypt(confirm_pay_pwd));
        if (!TextUtils.isEmpty(security_index))
            userRealNameCertificationInfo.put("security_index", security_index);
        if (!TextUtils.isEmpty(who1))
            userRealNameCertificationInfo.put("who1", who1);
        if (!TextUtils.isEmpty(type1))
            userRealNameCertificationInfo.put("type1", type1);
        if (!TextUtils.isEmpty(answer1))
            userRealNameCertificationInfo.put("answer1", answer1);
        if (!TextUtils.isEmpty(trans_place_mobile))
            userRealNameCertificationInfo.put("trans_place_mobile",
                    trans_place_mobile);
        // key is always put, taken from SafePay getpw on each call, even when every optional field
        // is empty.
        userRealNameCertificationInfo.put("key", SafePay.getInstance().getpw());
        if (!TextUtils.isEmpty(has_security_control))
            userRealNameCertificationInfo.put("has_security_control", has_security_control);
        if (!TextUtils.isEmpty(noise_values))
            userRealNameCertificationInfo.put("noise_values", noise_values);
        if (!TextUtils.isEmpty(pc_mac))
            userRealNameCertificationInfo.put("pc_mac", pc_mac);
        // from is always the app version name, whatever the private from field holds.
        userRealNameCertificationInfo.put("from", FinanceApplication.getAppVersionName());
        return userRealNameCertificationInfo;
    }
}
