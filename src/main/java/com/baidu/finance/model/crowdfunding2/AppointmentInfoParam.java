package com.baidu.finance.model.crowdfunding2;

import java.util.HashMap;
import java.util.Map;

/**
 * An appointment for a crowdfunding project: which project, and the name and phone to call.
 */
public class AppointmentInfoParam {

    public String project_code;
    public String name;
    public String mobile;

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("project_code", project_code);
        params.put("name", name);
        params.put("mobile", mobile);
        return params;
    }
}
