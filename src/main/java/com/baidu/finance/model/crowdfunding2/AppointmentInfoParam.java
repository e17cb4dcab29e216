package com.baidu.finance.model.crowdfunding2;

import java.util.HashMap;
import java.util.Map;

/**
 * Appointment for a project that has not started: the project and the phone to call back.
 */
public class AppointmentInfoParam {

    public String project_code;
    public String appointment_id;
    public String mobile;

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("project_code", project_code);
        if (appointment_id != null) {
            params.put("appointment_id", appointment_id);
        }
        if (mobile != null) {
            params.put("mobile", mobile);
        }
        return params;
    }
}
