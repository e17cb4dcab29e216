/*
 * Gathers the fields of an SMS check request and turns them into a name-to-value map for sending.
 */
package com.baidu.finance.model;

import android.text.TextUtils;

import com.sylara.finance.FinanceApplication;

import java.util.HashMap;
import java.util.Map;

public class SmsAuthParams {

    public String key;

    public String bank_code;

    public String card_no;

    public String mobile;

    public String sp_id;

    public String product_id; // 产品ID

    /**
     * Defaults to "4" and is always put in the map unless reassigned.
     */
    public String sourceType = "4";

    public String from;

    public String channel_change_flag;

    public Map<String, String> getSmsAuthParamsString() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bank_code", bank_code);
        params.put("key", key);
        params.put("card_no", card_no);
        params.put("mobile", mobile);
        // product_id, channel_change_flag and sp_id are added only when non-empty. bank_code, key,
        // card_no and mobile are always put, even if null.
        if (!TextUtils.isEmpty(product_id)) {
            params.put("product_id", product_id);
        }
        if (!TextUtils.isEmpty(channel_change_flag)) {
            params.put("channel_change_flag", channel_change_flag);
        }
        if (!TextUtils.isEmpty(sp_id)) {
            params.put("sp_id", sp_id);
        }
        params.put("sourceType", sourceType);
        // Both from and version carry the app version name from FinanceApplication.
        params.put("from", FinanceApplication.getAppVersionName());
        params.put("version", FinanceApplication.getAppVersionName());
        return params;
    }

}
