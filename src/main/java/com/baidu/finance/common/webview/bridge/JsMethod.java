/*
 * Lists the method names a page may put in the method field of a bridge message.
 * JsBridge.invokeJavaMethod uses each constant as a switch case label and binds it to one
 * MessageEvent code. The values must therefore stay compile-time constants and match the page's
 * strings exactly, including case, as in the all-lowercase "onscroll". Changing a value breaks
 * that command without any error, because the page's old string then matches no case.
 */
package com.baidu.finance.common.webview.bridge;

/**
 * 支持逻辑
 */
public class JsMethod {
    //设置titleBar方法
    public static final String SET_TITLEBAR = "setTitleBar";

    //调用分享
    public static final String SHARE = "share";

    //调用登录
    public static final String LOGIN = "login";

    //调用扫码
    public static final String CALL_QRCODE_SCANNER = "callQRCodeScanner";

    //获取设备信息
    public static final String GET_DEVICE_INFO = "getDeviceInfo";

    //调用开户
    public static final String CALL_OPENBANK = "callOpenBank";

    //调用原生页面
    public static final String CALL_NATIVEPAGE = "callNativePage";

    //调用新用户弹窗
    public static final String NEWCUSTOMER_POPUPS = "newCustomerPopups";

    //调用安全sdk
    public static final String SAFE_SDK = "callSafeSDK";

    //调用账户保险
    public static final String ACCOUNTINSURANCE = "callAccountInsurance";

    //引导
    public static final String GUIDE = "guide";

    //wallet
    public static final String WALLET_LANGBRIDGE = "callLangBridge";

    //Web
    public static final String WEB_BACK = "callWebViewOnBack";

    //修改 hash 通知 Native
    public static final String NATIVE_ON_HASH_CHANGE = "onHashChange";

    // wallet 获取支付方式
    public static final String WALLET_GET_PAY = "getPayMethod";

    // wallet 支付方式
    public static final String WALLET_CHANGE_PAY = "changePayMethod";

    // wallet 预下单
    public static final String WALLET_PREORDER_PAY = "preOrderPay";

    // wallet weebview 关闭
    public static final String WEB_FINISH = "backAuth";

    //预下载分享海报
    public static final String PRE_DOWNLOAD_SHARE_IMAGE = "preDownloadShareImage";

    //加载pdf
    public static final String LOAD_PDF = "loadPdfUrl";

    //调用添加自选
    public static final String ADD_SELF_FUND = "addSelfFund";

    //调用删除自选
    public static final String DELETE_SELF_FUND = "deleteSelfFund";

    /**
     * Dispatched by JsBridge with MessageEvent code 24; like every constant here it has exactly
     * one case there.
     */
    public static final String RECORD_SUPER_VISION = "recordSupervision";

    //调用应用市场
    public static final String CALL_MARKET = "callMarket";

    //调用通知弹窗
    public static final String CALL_NOTICE_DIALOG = "callSystemPopup";

    //通知 Native 滚动了
    public static final String NATIVE_ON_SCROLL = "onscroll";
}
