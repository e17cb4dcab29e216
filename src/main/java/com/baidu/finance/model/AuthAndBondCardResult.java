/*
 * Holds the reply to a combined auth-and-bind request: a status code and message, an auth result,
 * an application number and a URL.
 */
package com.baidu.finance.model;

public class AuthAndBondCardResult {

	public int ret;
	public String ret_msg;

	public String auth_result;
	public String application_no;
	public String url;
}
