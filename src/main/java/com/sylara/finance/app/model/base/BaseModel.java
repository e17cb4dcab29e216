/*
 * Holds the ret code and ret_msg text that the response models extending it inherit.
 */
package com.sylara.finance.app.model.base;

public class BaseModel {

    protected String ret;
    protected String ret_msg;

    public String getRet() {
        return ret;
    }

    public String getRet_msg() {
        return ret_msg;
    }
}
