// Stand-in for the Baidu wallet SDK's payment callbacks: no payment is ever in progress here, so a cancel has no one to tell.
package com.baidu.wallet.paysdk;

import android.content.Context;

public class PayCallBackManager {

    public static void callBackClientCancel(Context context, String from) {
    }
}
