// Stand-in for the Baidu wallet SDK: the wallet user and cards as the server sends them (never here).
package com.baidu.wallet.paysdk.datamodel;

import android.content.Context;

public class DirectPayContentResponse {

    public UserInfo user;
    public PayInfo pay;

    /** Keeps nothing: no wallet account exists here. */
    public void storeResponse(Context context) {
    }

    public static class UserInfo {

        /** The armor's keys are not available here, so the fields stay as sent. */
        public void decrypt() {
        }
    }

    public static class PayInfo {

        public EasyPayInfo easypay;
    }

    public static class EasyPayInfo {

        /** The armor's keys are not available here, so the fields stay as sent. */
        public void decrypt() {
        }
    }
}
