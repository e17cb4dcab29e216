// Stand-in for the Baidu passport (sign-in) SDK: end of a change-password page.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.WebModifyPwdResult;

public interface WebModifyPwdCallback {

    void onFinish(WebModifyPwdResult result);
}
