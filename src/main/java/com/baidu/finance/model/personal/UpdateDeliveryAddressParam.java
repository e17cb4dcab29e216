/*
 * Builds the parameter map for editing a saved delivery address, identified by address_id.
 */
package com.baidu.finance.model.personal;

import android.text.TextUtils;

import com.baidu.finance.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateDeliveryAddressParam {

    public String name;
    public String address_id;
    public String mobile;
    public String area_code;
    public String zip_code;
    public String address;
    public String from;

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // address_id goes in unencoded, unlike every other value, as the identifier of the address
        // to change.
        params.put("address_id", address_id);
        params.put("name", StringUtils.encode(name));
        params.put("mobile", StringUtils.encode(mobile));
        // Only zip_code is optional; name, mobile, area_code and address are always added.
        if (!TextUtils.isEmpty(zip_code)) {
            params.put("zip_code", StringUtils.encode(zip_code));
        }
        params.put("area_code", StringUtils.encode(area_code));
        params.put("address", StringUtils.encode(address));
        return params;
    }
}
