/*
 * Reply to an order creation: a string ret code, message, order id, status and times.
 */
package com.baidu.finance.model;

public class GetCfOrderResult {
    public String ret;
    public String ret_msg;
    public String order_status;
    public String create_time;
    public String order_id;
    public String status_desc;
    public String remain_pay_time;
}
