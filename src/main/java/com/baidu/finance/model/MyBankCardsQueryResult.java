/*
 * Holds a bank card query result: a string status, a message and cards with display and encrypted
 * card numbers.
 */
package com.baidu.finance.model;

import java.util.List;

public class MyBankCardsQueryResult {
    public class BankCardInfo {
        public String bank_code;
        public String bank_name;
        public String display_bank_card_no;
        public String encrypted_bank_card_no;
    }
    
    public String ret;
    public String ret_msg;
    public List<BankCardInfo> bank_card_list;
}
