// Stand-in for the Baidu passport (sign-in) SDK: code and message of an answer.
package com.baidu.sapi2.result;

public class SapiResult {

    public static final int ERROR_CODE_NETWORK_UNAVAILABLE = -201;
    public static final String ERROR_MSG_NETWORK_UNAVAILABLE = "网络连接不可用";
    public static final int ERROR_CODE_CANCELED = -301;
    public static final String ERROR_MSG_CANCELED = "用户取消操作";

    private int resultCode;
    private String resultMsg;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
