/*
 * Real-name reply with an integer ret; who1 and type1 are kept as strings as received.
 */
package com.baidu.finance.model;

public class GetRealNameInfo {
    public int ret;
    public String ret_msg;
    public String true_name;
    public String cert_code;
    public String who1;
    public String type1;
    public String bfb_auth_status;
    public String is_set_pay_pwd;
}
