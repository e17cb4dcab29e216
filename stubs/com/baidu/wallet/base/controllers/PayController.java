// Stand-in for the Baidu wallet SDK's payment flow: no payment ever succeeds here, so there is no result page to show.
package com.baidu.wallet.base.controllers;

import android.content.Context;

import com.baidu.wallet.paysdk.payresult.datamodel.PayResultContent;

public class PayController {

    private static final PayController INSTANCE = new PayController();

    public static PayController getInstance() {
        return INSTANCE;
    }

    public void paySucess(Context context, PayResultContent content, boolean fromH5, int payType) {
    }
}
