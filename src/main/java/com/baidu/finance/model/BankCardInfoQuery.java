/*
 * Holds a bank card query reply: a status code, message and token, plus a list of cards. Each card
 * carries its limits, binding flags and the products bought with it. Cards count as equal by
 * account_no alone, so sets and list lookups treat cards with the same account_no as one card.
 * addPurchasedProductInfo appends a product entry that copies the card's own limits.
 */
package com.baidu.finance.model;

import java.util.List;
import java.util.ArrayList;
import java.io.Serializable;
import android.text.TextUtils;

public class BankCardInfoQuery {
    public String ret; // 0 swcc; -6 need_bond_card; others err;
    public String ret_msg;

    public String token;

    public List<BankCardInfoQuery.BankCardInfo> bank_item_list;

    public static class BankCardInfo implements Serializable {
        /**
         * Fixed so that serialized cards stay readable across builds as long as the fields stay
         * compatible.
         */
        private static final long serialVersionUID = 1L;
        public String display_account_no;   //卡号
        public String bank_code;                    //银行码
        public String bank_name;                    //银行名称
        public String bank_province;    //银行所在省
        public String bank_city;            //银行所在城市
        public String branch_name; //银行分行
        public String day_limit; // 银行日限额
        public String single_limit; // 银行单笔限额
        public String need_bank_sign; // key for pay; 1 succ, other failed
        public String bind_status;  //绑定状态  : 未绑定:0;签约未绑定:1;签约绑定:2;非签约绑定:3
        public String account_no;  //帐号   null:没绑定任何银行卡
        public String is_default_pay;  //默认是否是支付卡{'0':否, '1':是}
        public String is_default_withdarw;  //默认是否是提现卡{'0':否, '1':是}
        public String limit_describe;  //限额描述信息

        public List<BankCardInfoQuery.BankCardInfo.PurchasedProductInfo> item_info;

        /**
         * Stores the argument as item_name and leaves item_id null. max_amount and min_amount get
         * the fixed strings -201 and -202. The bank limits are copied from this card at call time,
         * so later changes to single_limit or day_limit do not reach entries already added.
         */
        public void addPurchasedProductInfo(String provedItemId) {
            BankCardInfoQuery.BankCardInfo.PurchasedProductInfo purchasedInfo = new BankCardInfoQuery.BankCardInfo.PurchasedProductInfo();

            purchasedInfo.item_name = provedItemId;
            purchasedInfo.max_amount = "-201";
            purchasedInfo.min_amount = "-202";
            purchasedInfo.bank_single_limit = this.single_limit;
            purchasedInfo.bank_day_limit = this.day_limit;
            // Creates the list on first use; item_info stays null until an entry is added here or
            // the list is set from outside.
            if (null == item_info) {
                item_info = new ArrayList<BankCardInfoQuery.BankCardInfo.PurchasedProductInfo>();
            }
            item_info.add(purchasedInfo);
        }

        /**
         * Compares only account_no, using TextUtils.equals, which counts two nulls as equal.
         * Checking getClass means a subclass instance never equals a BankCardInfo.
         */
        @Override
        public boolean equals(Object o) {
            if (null == o) {
                return false;
            }

            if (this == o) {
                return true;
            }

            if (getClass() != o.getClass()) {
                return false;
            }

            return TextUtils.equals(this.account_no, ((BankCardInfoQuery.BankCardInfo)o).account_no);
        }

        @Override
        public int hashCode() {
            // Null and empty account_no both hash as the empty string. This stays consistent with
            // equals, because equal account_no values always give equal hashes.
            return TextUtils.isEmpty(this.account_no) ? "".hashCode() : this.account_no.hashCode();
        }


        /**
         * Must stay Serializable, because BankCardInfo is Serializable and holds a list of these;
         * serializing a card with a non-serializable entry throws NotSerializableException.
         */
        public static class PurchasedProductInfo implements Serializable {
            private static final long serialVersionUID = 1L;
            public String item_id;
            public String item_name;
            public String bank_card_all_success;
            public String max_amount;
            public String min_amount;
            public String bank_single_limit;
            public String bank_day_limit;
        }
    }
}
