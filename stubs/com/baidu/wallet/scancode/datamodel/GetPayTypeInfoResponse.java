// Stand-in for the Baidu wallet SDK: the ways to pay a pay code may use, as the server sends them.
package com.baidu.wallet.scancode.datamodel;

import com.baidu.wallet.paysdk.datamodel.O2OPayStyleInfo;

public class GetPayTypeInfoResponse {

    public O2OPayStyleInfo pay;

    public boolean checkResponseValidity() {
        return pay != null;
    }
}
