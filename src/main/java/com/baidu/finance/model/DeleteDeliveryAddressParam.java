/*
 * Builds the form for deleting a delivery address: address_id, plus the app version under "from".
 * A null id is put into the map as null.
 */
package com.baidu.finance.model;

import com.sylara.finance.FinanceApplication;

import java.util.HashMap;
import java.util.Map;

public class DeleteDeliveryAddressParam {

    public String address_id;

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("address_id", address_id);
        params.put("from", FinanceApplication.getAppVersionName());
        return params;
    }
}
