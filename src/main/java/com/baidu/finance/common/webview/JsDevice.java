/*
 * Response envelope for a device-info request: an error number, an error message and the
 * DeviceInfo payload, held in public fields with a no-argument constructor.
 */
package com.baidu.finance.common.webview;

public class JsDevice {
    public int errorNo;
    public String errorMsg;
    public DeviceInfo data;

    public JsDevice() {
        super();
    }

    public JsDevice(int errorNo, String errorMsg, DeviceInfo data) {
        this.errorNo = errorNo;
        this.errorMsg = errorMsg;
        this.data = data;
    }

}
