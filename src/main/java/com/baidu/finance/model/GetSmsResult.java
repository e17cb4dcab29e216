/*
 * SMS reply with an integer ret code, its message and three result strings.
 */
package com.baidu.finance.model;

public class GetSmsResult {
    public int ret;
    public String ret_msg;
    public String application_no;
    public String auth_result;
    public String postContent;
}
