// Stand-in for the Baidu passport (sign-in) SDK: listener of a web login page.
package com.baidu.sapi2.shell.listener;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.result.SapiResult;

public interface WebAuthListener {

    void beforeSuccess(SapiAccount account);

    void onSuccess(SapiResult result);

    void onFailure(SapiResult result);
}
