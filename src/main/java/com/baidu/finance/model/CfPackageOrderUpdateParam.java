/*
 * Builds the request map for updating a package order's buyer and consignee details. getParams
 * copies each set field under a key equal to its field name. It also always adds a "from" entry
 * from FinanceApplication.getAppVersionName().
 */
package com.baidu.finance.model;

import android.text.TextUtils;

import com.sylara.finance.FinanceApplication;

import java.util.HashMap;
import java.util.Map;

public class CfPackageOrderUpdateParam {

    public String order_id;
    public String buyer_name;
    public String buyer_mobile;
    public String buyer_email;
    public String consignee_name;
    public String consignee_mobile;
    public String zip_code;
    public String area_code;
    public String area_name;
    public String consignee_address;

    /**
     * order_id is put even when null. The other fields are skipped only when null, so an empty
     * buyer_name is still sent. zip_code is skipped when null or empty: a zip_code of "" gives no
     * zip_code key.
     */
    public Map<String, String> getParams() {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("order_id", order_id);
        if (buyer_name != null){
            paramMap.put("buyer_name", buyer_name);
        }
        if (buyer_mobile != null){
            paramMap.put("buyer_mobile", buyer_mobile);
        }
        if (buyer_email != null){
            paramMap.put("buyer_email", buyer_email);
        }
        if (consignee_name != null){
            paramMap.put("consignee_name", consignee_name);
        }
        if (consignee_mobile != null){
            paramMap.put("consignee_mobile", consignee_mobile);
        }
        if (!TextUtils.isEmpty(zip_code)){
            paramMap.put("zip_code", zip_code);
        }
        if (area_code != null){
            paramMap.put("area_code", area_code);
        }
        if (area_name != null){
            paramMap.put("area_name", area_name);
        }
        if (consignee_address != null){
            paramMap.put("consignee_address", consignee_address);
        }

        paramMap.put("from", FinanceApplication.getAppVersionName());
        return paramMap;
    }
}
