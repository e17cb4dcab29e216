/*
 * Extends BaseModel with a single count held as a String, so callers must parse it before doing
 * arithmetic on it.
 */
package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;

public class RushPeopleNumber extends BaseModel {
    private String peopleNumber;//抢购人数

    public String getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(String peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

}
