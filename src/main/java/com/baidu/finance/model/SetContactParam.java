/*
 * Builds the form for setting contact details: mobile and email, plus the app version under
 * "from". Either field left unset goes into the map as null.
 */
package com.baidu.finance.model;

import com.sylara.finance.FinanceApplication;

import java.util.HashMap;
import java.util.Map;

public class SetContactParam {

    public String mobile;

    public String email;

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("email", email);
        params.put("from", FinanceApplication.getAppVersionName());
        return params;
    }
}
