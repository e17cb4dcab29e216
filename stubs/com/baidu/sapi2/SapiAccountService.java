// Stand-in for the Baidu passport (sign-in) SDK's account service: no passport server is reachable, so each request fails.
package com.baidu.sapi2;

import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.callback.SetPortraitCallback;
import com.baidu.sapi2.result.GetTplStokenResult;
import com.baidu.sapi2.result.GetUserInfoResult;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.result.SetPortraitResult;

import java.util.List;

public class SapiAccountService {

    public void getUserInfo(GetUserInfoCallback callback, String bduss) {
        fail(callback, new GetUserInfoResult());
    }

    public void getTplStoken(GetTplStokenCallback callback, String bduss, List<String> targetTplList) {
        fail(callback, new GetTplStokenResult());
    }

    public void setPortrait(SetPortraitCallback callback, String bduss, byte[] file, String contentType) {
        fail(callback, new SetPortraitResult());
    }

    public void getPortrait(com.baidu.sapi2.shell.callback.SapiCallBack<?> callback, String bduss, String ptoken,
            String stoken) {
        callback.onNetworkFailed();
    }

    /**
     * No request is sent, unlike the SDK's service: onStart, onFailure with the
     * network-unavailable code, then onFinish run at once on the caller's thread.
     */
    private static void fail(SapiCallback callback, SapiResult result) {
        result.setResultCode(SapiResult.ERROR_CODE_NETWORK_UNAVAILABLE);
        result.setResultMsg(SapiResult.ERROR_MSG_NETWORK_UNAVAILABLE);
        callback.onStart();
        callback.onFailure(result);
        callback.onFinish();
    }
}
