/*
 * Holds a return code, its message and an err_field string.
 */
package com.baidu.finance.model;

public class SetNewUserRealNameCertification {

    public int ret;

    public String ret_msg;

    public String err_field;
}
