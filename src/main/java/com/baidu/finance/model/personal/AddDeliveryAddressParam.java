/*
 * Turns the public fields into a request parameter map, encoding every value with
 * StringUtils.encode.
 */
package com.baidu.finance.model.personal;

import android.text.TextUtils;

import com.baidu.finance.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class AddDeliveryAddressParam {

    public String name;
    public String mobile;
    public String area_code;
    public String zip_code;
    public String address;
    public String from;

    /**
     * The from field is not put into the map.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("name", StringUtils.encode(name));  //收件人名字
        params.put("mobile", StringUtils.encode(mobile));  //收件人电话号码
        // zip_code is optional and is left out when null or empty; the other keys are added even
        // when their values are empty.
        if (!TextUtils.isEmpty(zip_code)) {
            params.put("zip_code", StringUtils.encode(zip_code));
        }
        params.put("area_code", StringUtils.encode(area_code));  //收件人地址省市县
        params.put("address", StringUtils.encode(address)); //收件人详细地址
        return params;
    }
}
