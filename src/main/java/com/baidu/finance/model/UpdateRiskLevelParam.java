/*
 * Builds the form for updating the risk level from a score, plus the app version under "from". The
 * score is sent as the string it is set to.
 */
package com.baidu.finance.model;

import com.sylara.finance.FinanceApplication;

import java.util.HashMap;
import java.util.Map;

public class UpdateRiskLevelParam {

    public String score;

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("score", score);
        params.put("from", FinanceApplication.getAppVersionName());
        return params;
    }
}
