package com.baidu.finance.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The redeem way of a held product: withdraw_type "1" sends redemptions to the bank card, "2" to
 * the fund.
 */
public class SetWithdrawTypeParams {

    public String item_id;

    public String withdraw_type;

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("item_id", item_id);
        params.put("withdraw_type", withdraw_type);
        return params;
    }
}
