package com.baidu.finance.model.personal;

import java.util.HashMap;
import java.util.Map;

public class DeleteDeliveryAddressParam {

    public String address_id;

    /**
     * address_id is sent unencoded, as ContactQuery.DeliveryAddress stores it.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("address_id", address_id);
        return params;
    }
}
