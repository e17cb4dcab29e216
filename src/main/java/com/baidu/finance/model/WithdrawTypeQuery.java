/*
 * Holds the fields of a withdrawal type query result as public strings; toString joins them all
 * into name:value pairs.
 */
package com.baidu.finance.model;

public class WithdrawTypeQuery {
    public String ret;
    public String ret_msg;
    public String withdraw_type;
    public String set_withdraw_type;
    public String set_dead_line;


    public WithdrawTypeQuery() {
    }

    @Override
    public String toString() {

        // Null fields print as the text "null".
        return  "ret:" + ret +  ", ret_msg:" + ret_msg
                + ", withdraw_type:" + withdraw_type
                + ", set_withdraw_type:" + set_withdraw_type
                + ", set_dead_line:" + set_dead_line;
    }

}
