// Stand-in for the Baidu passport (sign-in) SDK's account: the fields the app reads off a session.
package com.baidu.sapi2;

public class SapiAccount {

    public String uid;
    public String bduss;
    public String displayname;
}
