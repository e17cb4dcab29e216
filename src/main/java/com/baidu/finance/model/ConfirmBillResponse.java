/*
 * Reply to a bill confirmation: an integer ret code and its message.
 */
package com.baidu.finance.model;

public class ConfirmBillResponse {
    public int ret;
    public String ret_msg;
}
