/*
 * Wraps an error number, an error message and a DeviceInfo payload; Gson turns the field names
 * errorNo, errorMsg and data into the JSON keys listed in JsMessage.
 */
package com.baidu.finance.common.webview.bridge;

import com.baidu.finance.common.webview.common.DeviceInfo;

/**
 * 相应设备相关请求
 */
public class JsDevice {

    private JsDevice() {

    }

    public JsDevice(int errorNo, String errorMsg, DeviceInfo data) {
        this.errorNo = errorNo;
        this.errorMsg =  errorMsg;
        this.data = data;
    }

    public int errorNo;

    public String errorMsg;

    public DeviceInfo data;
}
