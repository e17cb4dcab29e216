/*
 * Holds only an int return code and its message.
 */
package com.baidu.finance.model;

public class SetBankLocation {

    public int ret; //  错误码

    public String ret_msg; //  错误信息
}
