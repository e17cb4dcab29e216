/*
 * Holds a string return code and message plus ret_info, which carries the order_id; its toString
 * prints that order_id.
 */
package com.baidu.finance.model;

public class Withdraw {

    public String ret; //  错误码

    public String ret_msg; //  错误信息

    public retinfo ret_info;

    public class retinfo {
        public String order_id;

        @Override
        public String toString() {
            return "SaleoutInitResponse [order_id: " + order_id + "]";
        }

    }
}
