/*
 * Builds the form for ID card verification: the front and back image ids, plus the app version
 * under "from". A field left null is put into the map as a null value.
 */
package com.baidu.finance.model;

import com.sylara.finance.FinanceApplication;

import java.util.HashMap;
import java.util.Map;

public class CertifCardAuthParam {

    public String front_img_id;

    public String back_img_id;

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("front_img_id", front_img_id);
        params.put("back_img_id", back_img_id);
        params.put("from", FinanceApplication.getAppVersionName());
        return params;
    }
}
