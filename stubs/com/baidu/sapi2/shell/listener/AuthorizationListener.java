// Stand-in for the Baidu passport (sign-in) SDK: how a login page ends.
package com.baidu.sapi2.shell.listener;

public interface AuthorizationListener {

    void onSuccess();

    void onFailed(int resultCode, String resultMsg);

    boolean onForgetPwd();
}
