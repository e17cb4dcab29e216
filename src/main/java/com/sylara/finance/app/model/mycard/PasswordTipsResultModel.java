package com.sylara.finance.app.model.mycard;

import com.sylara.finance.app.model.base.BaseModel;

/**
 * Which payment password the user has set; "1" or "2" allow unbinding a card.
 */
public class PasswordTipsResultModel extends BaseModel {

    private String pwdNumberFlag;

    public String getPwdNumberFlag() {
        return pwdNumberFlag;
    }
}
