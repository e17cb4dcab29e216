// Stand-in for the Baidu wallet SDK: the cards and the balance a pay code can use.
package com.baidu.wallet.paysdk.datamodel;

public class O2OPayStyleInfo {

    public O2OBankInfo[] easypay;
    public BalanceInfo balance;

    public static class BalanceInfo {

        public String enabled;
        public String display_name;
        public String selected;
    }
}
