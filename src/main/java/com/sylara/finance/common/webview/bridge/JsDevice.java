/*
 * Reply envelope for device-info calls, shaped like JsObj but carrying a DeviceInfo object as
 * data; WebHelper serializes it with Gson into a page callback.
 */
package com.sylara.finance.common.webview.bridge;

import com.sylara.finance.common.webview.common.DeviceInfo;

public class JsDevice {
    public int errorNo;
    public String errorMsg;
    public DeviceInfo data;

    private JsDevice() {
    }

    public JsDevice(int errorNo, String errorMsg, DeviceInfo data) {
        this.errorNo = errorNo;
        this.errorMsg = errorMsg;
        this.data = data;
    }

}
