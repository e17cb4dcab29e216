/*
 * Response holding one flag, isDualRec, stored as text rather than a boolean, so callers compare
 * the string themselves.
 */
package com.baidu.finance.model;

import com.baidu.finance.api.ApiModel;

public class RecordInfo extends ApiModel {

    private String isDualRec;

    public String getIsDualRec() {
        return isDualRec;
    }

    public void setIsDualRec(String isDualRec) {
        this.isDualRec = isDualRec;
    }
}
