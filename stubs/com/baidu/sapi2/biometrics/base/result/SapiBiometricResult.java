// Stand-in for the Baidu passport biometrics SDK: code and message of an answer; known codes carry their own message.
package com.baidu.sapi2.biometrics.base.result;

import java.util.HashMap;
import java.util.Map;

public class SapiBiometricResult {

    protected final Map<Integer, String> msgMap = new HashMap<Integer, String>();

    private int resultCode;
    private String resultMsg;

    public SapiBiometricResult() {
        msgMap.put(-201, "网络连接不可用");
        msgMap.put(-202, "网络连接失败，请检查网络设置");
        msgMap.put(-203, "网络安全验证失败");
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        if (resultMsg == null || resultMsg.length() == 0) {
            return msgMap.get(resultCode);
        }
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
