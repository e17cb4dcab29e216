// Stand-in for the Baidu wallet SDK: compliance notes shown with a payment result.
package com.baidu.wallet.paysdk.datamodel;

public class Compliance {

    public AntiMoneyLaundering anti_money_laundering;

    public static class AntiMoneyLaundering {

        public String after_pay_identity;
        public String auth_msg;
    }
}
