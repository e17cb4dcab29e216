// Stand-in for the Baidu passport (sign-in) SDK's old request API: new tokens after a username was set.
package com.baidu.sapi2.model;

public class FillUnameResponse {

    public String mBduss;
    public String mPtoken;
    public String mStoken;
}
