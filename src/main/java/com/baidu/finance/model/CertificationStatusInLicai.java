/*
 * Reply data: an integer ret code, its message, and a sign_status string.
 */
package com.baidu.finance.model;

public class CertificationStatusInLicai {

    public int ret;
    public String ret_msg;
    public String sign_status;
    
}
