// Stand-in for the Baidu passport (sign-in) SDK's old request API: an answer to a request made from a screen.
package com.baidu.sapi2.callback;

import android.app.Activity;

import com.baidu.sapi2.SapiCallBack;

public abstract class LoginCallBack implements SapiCallBack {

    public LoginCallBack(Activity owner) {
    }
}
