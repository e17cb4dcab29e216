/*
 * Holds a return code, its message and auth_status kept as a string.
 */
package com.baidu.finance.model;

public class UserRealNameCertificationStatus {

    public int ret;

    public String ret_msg;

    public String auth_status;
}
