/*
 * Turns the fields of a delivery-address update into a name-to-value map for sending.
 */
package com.baidu.finance.model;

import android.text.TextUtils;

import com.sylara.finance.FinanceApplication;

import java.util.HashMap;
import java.util.Map;

public class UpdateDeliveryAddressParam {

    public String address_id;

    public String name;

    public String mobile;

    public String zip_code;

    public String area_code;

    public String address;

    public String from;

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("address_id", address_id);
        params.put("name", name);
        params.put("mobile", mobile);
        // zip_code is optional and left out when null or empty; the other address fields are put
        // even when null.
        if (!TextUtils.isEmpty(zip_code)) {
            params.put("zip_code", zip_code);
        }
        params.put("area_code", area_code);
        params.put("address", address);

        // from takes the app version name.
        params.put("from", FinanceApplication.getAppVersionName());

        return params;
    }
}
