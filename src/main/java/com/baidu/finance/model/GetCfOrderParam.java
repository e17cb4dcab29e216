/*
 * Builds the request map for creating a crowdfunding order from a project, a package, a count, an
 * amount and a memo.
 */
package com.baidu.finance.model;

import com.sylara.finance.FinanceApplication;

import java.util.HashMap;
import java.util.Map;

public class GetCfOrderParam {

    public String project_code;
    public String package_code;
    public String package_type;
    public String counts;
    public String total_amount;
    public String memo;

    /**
     * Each field is put under its own name only when non-null, so empty strings still pass. The
     * from entry comes from FinanceApplication.getAppVersionName() every time. With only
     * project_code "p1" set, the map holds project_code and from.
     */
    public Map<String, String> getParams() {
        Map<String, String> paramMap = new HashMap<String, String>();

        if (this.project_code != null) {
            paramMap.put("project_code", this.project_code);
        }
        if (this.package_code != null) {
            paramMap.put("package_code", this.package_code);
        }
        if (this.package_type != null) {
            paramMap.put("package_type", this.package_type);
        }
        if (this.counts != null) {
            paramMap.put("counts", this.counts);
        }
        if (this.total_amount != null) {
            paramMap.put("total_amount", this.total_amount);
        }
        if (this.memo != null) {
            paramMap.put("memo", this.memo);
        }

        paramMap.put("from", FinanceApplication.getAppVersionName());
        return paramMap;
    }
}
