// Stand-in for the Baidu passport (sign-in) SDK: end of the account center page.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.AccountCenterResult;

public interface AccountCenterCallback {

    void onFinish(AccountCenterResult result);

    void onSocialBind(String action);
}
