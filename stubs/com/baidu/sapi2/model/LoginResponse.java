// Stand-in for the Baidu passport (sign-in) SDK's old request API: the account a registration logged in.
package com.baidu.sapi2.model;

public class LoginResponse {

    public String mUsername;
    public String mBduss;
    public String mPtoken;
    public String mStoken;
}
