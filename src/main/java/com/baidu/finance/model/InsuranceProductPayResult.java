/*
 * Holds a payment result: an integer status, its message and the order id.
 */
package com.baidu.finance.model;

public class InsuranceProductPayResult {
    public int ret;
    public String ret_msg;
    public String order_id;
}
