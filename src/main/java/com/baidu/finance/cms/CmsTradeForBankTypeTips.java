package com.baidu.finance.cms;

import java.util.List;

/**
 * Purchase tips as a list, each entry tied to one bank_code.
 */
public class CmsTradeForBankTypeTips {

    public List<CmsTradeForBankTypeTips$BankTips> buy_tips_list;
}
