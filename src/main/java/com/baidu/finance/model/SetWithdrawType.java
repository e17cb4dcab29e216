/*
 * Holds a string return code and message; toString joins both into one line.
 */
package com.baidu.finance.model;

public class SetWithdrawType {

    public String ret; //  错误码

    public String ret_msg; //  错误信息

    @Override
    public String toString() {
        return "ret:" + ret + ", ret_msg:" + ret_msg;
    }
}
