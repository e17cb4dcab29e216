/*
 * Holds a return code, its message and auth_status kept as an int.
 */
package com.baidu.finance.model;

public class UserUploadIDCardStatus {

    public int ret;

    public String ret_msg;

    public int auth_status;
}
