/*
 * Method names that JsBridge.invokeJavaMethod matches, each mapped there to its own event code.
 * They match LangBridge's names except that LangBridge prefixes the scanner name and has no
 * "callLangBridge" entry.
 */
package com.baidu.finance.common.webview;

public class JsMethod {

    public static final String LOGIN = "login";
    public static final String SET_TITLEBAR = "setTitleBar";
    public static final String CALL_QRCODE_SCANNER = "callQRCodeScanner";
    public static final String CALL_NATIVEPAGE = "callNativePage";
    public static final String CALL_OPENBANK = "callOpenBank";
    public static final String SHARE = "share";
    public static final String GET_DEVICE_INFO = "getDeviceInfo";
    public static final String GUIDE = "guide";
    public static final String ACCOUNTINSURANCE = "callAccountInsurance";
    public static final String SAFE_SDK = "callSafeSDK";
    public static final String NEWCUSTOMER_POPUPS = "newCustomerPopups";
    public static final String WALLET_LANGBRIDGE = "callLangBridge";


}
