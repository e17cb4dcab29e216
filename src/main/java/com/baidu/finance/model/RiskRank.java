package com.baidu.finance.model;

/**
 * Risk rank response. Both ret and risk_type are ints.
 */
public class RiskRank {

    public int ret; //错误码

    public String ret_msg; //错误信息

    public int risk_type; //风险类型
}
