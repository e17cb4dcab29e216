/*
 * Holds a string return code and its message.
 */
package com.baidu.finance.model;

public class UnbindBankCardResult {

    public String ret;

    public String ret_msg;
}
