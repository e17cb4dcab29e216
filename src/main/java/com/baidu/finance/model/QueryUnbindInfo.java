/*
 * Plain holder for a return code, its message and an unbind_enabled string.
 */
package com.baidu.finance.model;

public class QueryUnbindInfo {

    public String ret;

    public String ret_msg;

    public String unbind_enabled;
}
