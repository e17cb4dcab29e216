/*
 * Holds a purchase commit result. ret is a string, and the order id sits inside ret_info.
 */
package com.baidu.finance.model;

/**
 *         申购提交
 */
public class PurchaseCommit {
    public static class RetInfo {
        public String order_id;// 订单号
    }

    public String ret;
    public String ret_msg;
    public RetInfo ret_info;

}
