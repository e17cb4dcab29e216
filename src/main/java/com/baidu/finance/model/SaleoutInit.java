/*
 * Holds a return code and message plus a nested ret_info, whose toString prints its noise_value
 * and sign.
 */
package com.baidu.finance.model;

public class SaleoutInit {

    public int ret; //错误码

    public String ret_msg; //错误信息

    public retinfo ret_info;

    public class retinfo {
        public String noise_value;

        public String sign;

        @Override
        public String toString() {
            return "SaleoutInitResponse [noise_value: " + noise_value + " sign: " + sign
                + "]";
        }

    }
}
