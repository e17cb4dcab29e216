// Stand-in for the Baidu wallet SDK's payment password: there is no wallet account here, so a check always fails and no password is kept.
package com.baidu.wallet.base.controllers;

import android.content.Context;

public class PasswordController {

    public static final int ERROR_NO_WALLET = -1;

    private static final PasswordController INSTANCE = new PasswordController();

    public static PasswordController getPassWordInstance() {
        return INSTANCE;
    }

    public void checkPwd(Context context, IPwdListener listener) {
        listener.onFail(ERROR_NO_WALLET, "钱包不可用");
    }

    public void checkPwd(Context context, String from, IPwdListener listener) {
        checkPwd(context, listener);
    }

    public void setMobilePassword(Context context, String password) {
    }

    public String getMobilePassword(String accountId) {
        return null;
    }

    public void removeMobilePassWord() {
    }

    public void clearCheckPwdListener() {
    }

    public static String getSeed() {
        return null;
    }

    public static String handlePwd(String password, String seed) {
        return null;
    }

    public interface IPwdListener {

        void onSucceed(String password);

        void onFail(int errCode, String errDesc);
    }
}
