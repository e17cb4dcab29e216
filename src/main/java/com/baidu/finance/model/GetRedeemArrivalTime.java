/*
 * Reply with an integer ret code, its message and a confirm_time string.
 */
package com.baidu.finance.model;

public class GetRedeemArrivalTime {
    public int ret;
    public String ret_msg;
    public String confirm_time;
}
