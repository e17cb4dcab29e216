/*
 * Holds the reply to adding a delivery address: the new address id plus a status code and message.
 */
package com.baidu.finance.model;

public class AddDeliveryAddress {
	public String address_id;
	public String ret;	// 后台如果是0， 就是0；否则就是-6
	public String ret_msg;	
}
