/*
 * Extends BaseModel with one flag, stored as a String rather than a boolean, with a plain getter
 * and setter.
 */
package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;

public class RecordInfo extends BaseModel{
    private String isDualRec;//是否是双录客户

    public String getIsDualRec() {
        return isDualRec;
    }

    public void setIsDualRec(String isDualRec) {
        this.isDualRec = isDualRec;
    }
}
