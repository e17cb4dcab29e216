package com.baidu.finance.model;

import android.text.TextUtils;

import com.baidu.finance.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SetContactParam {

    public String mobile;
    public String email;

    /**
     * mobile is always put, encoded like ContactQuery.UserInfo stores it; email is left out when
     * empty.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", StringUtils.encode(mobile));
        if (!TextUtils.isEmpty(email)) {
            params.put("email", StringUtils.encode(email));
        }
        return params;
    }
}
