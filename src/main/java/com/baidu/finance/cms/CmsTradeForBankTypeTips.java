/*
 * Holds a list of buy tips, each pairing a tip text with a bank code and a maximum amount kept as
 * a string.
 */
package com.baidu.finance.cms;

import java.util.List;

public class CmsTradeForBankTypeTips {

    public List<CmsTradeForBankTypeTips.BankTips> buy_tips_list;

    public static class BankTips {
        public String tip;
        public String bank_code;
        public String max_amount;
    }
}
