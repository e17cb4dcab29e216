/*
 * Serializable holder for a bank-card list answer. It carries a return code and message, contact
 * address parts, a token and the per-card entries in bank_item_list.
 */
package com.baidu.finance.model;

import java.io.Serializable;
import java.util.List;

public class SelfChannelBankCardInfoQuery implements Serializable {

    public String ret;

    public String ret_msg;

    public String contact_city_name;

    public String contact_address;

    public String contact_province_name;

    public String bank_card_all_success;

    public String token;

    public List<BankCardInfo> bank_item_list;

    /**
     * Inner, non-static class. Java serialization of an instance also writes its enclosing query,
     * so the outer type must be Serializable too for this to succeed.
     */
    public class BankCardInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        public String bank_name;

        public String bank_code;

        public String bank_city;

        public String bank_province;

        public String account_no;

        public String is_default_withdarw;

        public String is_default_pay;

        public String mobile;

        public String contract_no;

        public String bind_status;

        public String single_limit;

        public String day_limit;

        public String branch_name;// 签约银行卡子银行名称

        public String display_account_no;

        public String need_bank_sign;

        public String limit_describe;
    }
}
