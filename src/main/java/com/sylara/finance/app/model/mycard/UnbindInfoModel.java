package com.sylara.finance.app.model.mycard;

import com.sylara.finance.app.model.base.BaseModel;

/**
 * Whether a card may be unbound: unbind_enabled "0" allows it, "1" refuses with ret_msg.
 */
public class UnbindInfoModel extends BaseModel {

    private String unbind_enabled;

    public String getUnbind_enabled() {
        return unbind_enabled;
    }
}
