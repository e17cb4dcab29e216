// Stand-in for the Baidu wallet SDK: one way to pay (a card or the balance) offered for a pay code.
package com.baidu.wallet.paysdk.datamodel;

public class O2OBankInfo {

    public String enabled;
    public String pay_type;
    public String display_name;
    public String card_no;
    public String selected;
    public boolean isBankCard = true;
}
