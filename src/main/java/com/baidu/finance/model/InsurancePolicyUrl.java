/*
 * Holds a string status, its message and one URL for an insurance policy.
 */
package com.baidu.finance.model;

public class InsurancePolicyUrl {
    public String ret;
    public String ret_msg;
    public String url;
}
