// Stand-in for the Baidu passport (sign-in) SDK's old account API: receives the login token.
package com.baidu.sapi2;

public interface ITokenCallback {

    void onResult(String token);
}
