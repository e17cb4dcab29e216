/*
 * Holds an auth query reply with a status code, a message and an auth result, all kept as strings.
 */
package com.baidu.finance.model;

public class AuthQueryResult {

	public String ret;
	public String ret_msg;
	public String auth_result;
}
