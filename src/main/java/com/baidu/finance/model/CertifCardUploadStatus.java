package com.baidu.finance.model;

/**
 * Upload status reply; the auth_status codes are listed on the field.
 */
public class CertifCardUploadStatus {
	public String auth_status; // 0:unknown, 1:authing, 2:auth_pass, 3 auth_refuse
	public int ret; // 0 succ, -1 err

	public String ret_msg;
}
