/*
 * Holds bound cards listed per bank, with a status code, message and token. Each card carries its
 * location, its signing and binding flags, an amount range, and the items it can pay for with
 * their own ranges.
 */
package com.baidu.finance.model;

import java.util.List;

public class BondCardInfoBasedOnBank {

    public int ret;	// 0 succ; -1 err
    public String ret_msg;
    public List<BondCardInfoBasedOnBank.BondBankInfo> bank_item_list;
    public String token;

    public static class BondBankInfo {

        public String display_account_no;  //卡号
        public String bank_code;           //银行码
        public String bank_name;           //银行名称
        public String default_or_not;      //是否默认：1是默认，0为否
        public String bank_province_code;  //银行所在省
        public String bank_city_code;      //银行所在城市
        public String branch_name;         //银行分行
        public String need_bank_sign;      //是否需要签约
        public String bind_status;         //银行绑定状态{0:未绑定,1:已绑定已签约但银行未绑定2:已绑定签约 3:非签约}
        public String account_no;          //银行开户号（id_no_not_pay、bank_sign_id_no）

        public String min_amount;  // 绑定银行卡最小金额
        public String max_amount; // 绑定的银行卡最大金额

        /**
         * Items this card serves. Each entry has its own min_amount and max_amount beside the
         * card-level ones, and nothing here chooses between the two ranges.
         */
        public List<BondCardInfoBasedOnBank.BondBankInfo.CardBondProductInfo> item_info;


        public static class CardBondProductInfo {
            public String item_id;
            public String min_amount;
            public String max_amount;
            public String bank_card_all_success;   //是否支持所有银行1:是; 0:否;
        }
    }
}
