/*
 * Reply to a product payment: an integer ret code and its message.
 */
package com.baidu.finance.model;

public class CfProductPayResult {
    public int ret;
    public String ret_msg;

}
