// Stand-in for the Baidu passport (sign-in) SDK: answer to a product token request.
package com.baidu.sapi2.callback;

public interface GetTplStokenCallback extends SapiCallback {
}
