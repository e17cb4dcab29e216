// Stand-in for the Baidu passport (sign-in) SDK: user info of an account.
package com.baidu.sapi2.result;

public class GetUserInfoResult extends SapiResult {

    public String portrait;
    public boolean isInitialPortrait;
    public String secureMobile;
    public String secureEmail;
}
