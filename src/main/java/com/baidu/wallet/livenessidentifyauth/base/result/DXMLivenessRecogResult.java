/*
 * Result object for a liveness recognition callback that adds a process state code and message, a
 * callback key and the raw JSON string to the base result code and message.
 */
package com.baidu.wallet.livenessidentifyauth.base.result;

/**
 * 活体识别回调返回的结果对象
 */
public class DXMLivenessRecogResult extends DXMLivenessResult {
    public int processStateCode;
    public String processStateMsg;

    public String callbackkey;
    // 原始json字符串
    public String originJSONObject;

    public void setProcessStateCode(int processStateCode) {
        this.processStateCode = processStateCode;
    }

    public void setProcessStateMsg(String processStateMsg) {
        this.processStateMsg = processStateMsg;
    }

}
