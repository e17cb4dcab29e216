/*
 * Plain data holder for a bank-card answer. It carries a return code and message, account identity
 * fields, the cards already bound in cards, and two bank lists, easypay_banks and netbank, which
 * share one BankInfo shape.
 */
package com.baidu.finance.model;

import java.util.List;

public class SelfChannelBankCardInfo {

    public int ret; //错误码

    public String ret_msg; //错误信息

    public String display_name;

    public String token;

    public String login_name;

    public String no_card_bind;

    public List<CardInfoInBfb> cards;

    public List<BankInfo> easypay_banks;

    public List<BankInfo> netbank;

    /**
     * Inner, non-static class, so each card instance belongs to an enclosing
     * SelfChannelBankCardInfo.
     */
    public class CardInfoInBfb {
        public String true_name;

        public String card_type;

        public String bank_code;

        public String mobile;

        public String bind_time;

        public String account_no;

        public String certificate_type; // 证件类型

        public String certificate_code; // 证件号码

        public String valid_date;

        public String verify_code;
    }

    public class BankInfo {
        public String bankname;

        public String bank_code;

        public String account_no;

        public String easypay;

        public String netbank;

        public String bank_mobile;

        public String freeze;

        public String mobile;
    }

}
