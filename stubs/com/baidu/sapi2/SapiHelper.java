// Stand-in for the Baidu passport (sign-in) SDK's old request API: the passport server cannot be had, so each request answers "network failed".
package com.baidu.sapi2;

public class SapiHelper {

    public static final int ERROR_CODE_NETWORK_FAILED = -200;

    private static final SapiHelper INSTANCE = new SapiHelper();

    public static SapiHelper getInstance() {
        return INSTANCE;
    }

    public void getFastReg(SapiCallBack callBack, String smsText) {
        callBack.onEvent(ERROR_CODE_NETWORK_FAILED, null);
    }

    /** Returns whether the request went out; its answer comes to the callback. */
    public boolean fillUname(SapiCallBack callBack, String bduss, String ptoken, String username) {
        callBack.onEvent(ERROR_CODE_NETWORK_FAILED, null);
        return true;
    }

    public void cancelRequest() {
    }
}
