/*
 * Builds the form for setting an item's withdraw type: item_id and withdraw_type, plus the app
 * version under "from". Unset fields go into the map as null.
 */
package com.baidu.finance.model;

import com.sylara.finance.FinanceApplication;

import java.util.HashMap;
import java.util.Map;

public class SetWithdrawTypeParams {

    public String item_id;

    public String withdraw_type;

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("item_id", item_id);
        params.put("withdraw_type", withdraw_type);
        params.put("from", FinanceApplication.getAppVersionName());
        return params;
    }
}
