package com.baidu.finance.cms;

/**
 * Tip for one bank_code; max_amount is a string and not parsed here.
 */
public class CmsTradeForBankTypeTips$BankTips {
    public String tip;
    public String bank_code;
    public String max_amount;
    final CmsTradeForBankTypeTips owner;

    public CmsTradeForBankTypeTips$BankTips(CmsTradeForBankTypeTips owner) {
        this.owner = owner;
    }
}
