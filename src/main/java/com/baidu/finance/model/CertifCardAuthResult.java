/*
 * Holds only the status code and message returned for a certificate card auth request.
 */
package com.baidu.finance.model;

public class CertifCardAuthResult {

	public int ret;
	public String ret_msg;
}
