/*
 * Holds one product entry with its name, type and selection flag, plus a status code and message.
 */
package com.baidu.finance.model;

public class BondcardProductModel {
	public String product_name;
	public String ret;
	public String ret_msg;
	public String product_type;
	public String is_select;
}
