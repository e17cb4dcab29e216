package com.baidu.finance.model;

/**
 * Bind card result; ret is an int here.
 */
public class BondCardResult {
	public int ret;
	public String ret_msg;
	public String err_field; // show error filed ; 如果是空则根据code显示msg; 否则优先根据err_field来显示
}
