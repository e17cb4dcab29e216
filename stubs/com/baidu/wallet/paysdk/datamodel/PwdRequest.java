// Stand-in for the Baidu wallet SDK: a payment password entered on a wallet screen.
package com.baidu.wallet.paysdk.datamodel;

public class PwdRequest {

    public String mPayPass;
}
