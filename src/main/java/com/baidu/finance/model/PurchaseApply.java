/*
 * Holds a purchase apply result, whose ret_info carries a sign string and a noise value.
 */
package com.baidu.finance.model;

public class PurchaseApply {

    public static class RetInfo {
        public String sign; // 签名字符串。
        public String noise_value; // Noise值。
    }

    public String ret;
    public String ret_msg;
    public RetInfo ret_info;

}
