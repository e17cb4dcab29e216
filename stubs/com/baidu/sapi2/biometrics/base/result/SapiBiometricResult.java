// Stand-in for the Baidu passport biometrics SDK: code and message of an answer; known codes carry their own message.
package com.baidu.sapi2.biometrics.base.result;

import org.json.JSONException;
import org.json.JSONObject;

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

    /** The code and message as the passport pages read them ("errno", "errmsg"). */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("errno", getResultCode());
            json.put("errmsg", getResultMsg());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
