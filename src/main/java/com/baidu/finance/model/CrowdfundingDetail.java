/*
 * Reply with a string ret code, its message and one project's details.
 */
package com.baidu.finance.model;

public class CrowdfundingDetail {

    public String ret;
    public String ret_msg;
    // 筹款信息
    public CrowdfundingInfo project_info;
}
