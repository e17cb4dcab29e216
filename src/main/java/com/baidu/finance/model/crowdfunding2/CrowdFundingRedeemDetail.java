package com.baidu.finance.model.crowdfunding2;

/**
 * Result of one redemption (the money paid back at a project's end). state 13 means paid out.
 */
public class CrowdFundingRedeemDetail {

    public int ret;
    public String ret_msg;
    public int state;
    public String transStateMessage;
    public String totalRedeemAmount;
    public String redeemBasicAmount;
    public String redeemShareAmount;
    public String transIdExt;
    public String payTime;
    public String bankName;
    public String bankCardNumber;
}
