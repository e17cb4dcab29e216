/*
 * Holds only an int return code and its message, nothing else.
 */
package com.baidu.finance.model;

public class SetDedfaultBank {

    public int ret; //  错误码

    public String ret_msg; //  错误信息
}
