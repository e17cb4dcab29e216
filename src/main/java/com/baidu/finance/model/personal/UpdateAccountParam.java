/*
 * Builds a partial-update parameter map: only the fields the caller filled in are encoded and
 * added, so absent fields are left out of the request entirely.
 */
package com.baidu.finance.model.personal;

import android.text.TextUtils;

import com.baidu.finance.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateAccountParam {

    public String mobile;
    public String email;
    public String tel_province_code;
    public String tel_number;
    public String province_name;
    public String city_name;
    public String address;
    public String from;

    /**
     * tel_province_code, tel_number and from are not read here.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", StringUtils.encode(mobile));
        }
        if (!TextUtils.isEmpty(email)) {
            params.put("email", StringUtils.encode(email));
        }
        // Province and city travel as a pair: if either is empty neither is sent, so a city
        // without a province is dropped.
        if (!TextUtils.isEmpty(province_name) && !TextUtils.isEmpty(city_name)){
            params.put("province_name", StringUtils.encode(province_name));
            params.put("city_name", StringUtils.encode(city_name));
        }
        if (!TextUtils.isEmpty(address)){
            params.put("address", StringUtils.encode(address));
        }
        return params;
    }
}
