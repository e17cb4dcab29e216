/*
 * Method names a page may put in the call payload's method field; JsBridge switches on these exact
 * strings, case-sensitively, to pick an event code. The class and constants are package-private,
 * so only the bridge package can refer to them.
 */
package com.sylara.finance.common.webview.bridge;

/**
 * JsBridge 调用 Java 方法索引
 */
class JsMethod {
    @Deprecated
    static final String SAFE_SDK = "callSafeSDK";
    static final String NEWCUSTOMER_POPUPS = "newCustomerPopups"; //新用户弹窗
    static final String LOGIN = "login";    //跳转登录
    static final String SET_TITLEBAR = "setTitleBar";    //设置头部栏
    static final String CALL_QRCODE_SCANNER = "callQRCodeScanner";    //打开扫描二维码页面
    static final String CALL_NATIVEPAGE = "callNativePage";    //跳转指定native页面
    static final String CALL_OPENBANK = "callOpenBank";    //开通银行卡
    static final String SHARE = "share";    //分享
    static final String GET_DEVICE_INFO = "getDeviceInfo";    //获取设备信息
    static final String GUIDE = "guide";    //引导
    static final String ACCOUNTINSURANCE = "callAccountInsurance";    //账户保险
    static final String WALLET_LANGBRIDGE = "callLangBridge";    //钱包桥接协议
    static final String WEB_BACK = "callWebViewOnBack";    //设置h5前端返回，还是容器返回
    static final String WALLET_GET_PAY = "getPayMethod";    //查询支付方式
    static final String WALLET_CHANGE_PAY = "changePayMethod";    //更换支付方式
    static final String WALLET_PREORDER_PAY = "preOrderPay";    //预下单支付
    /**
     * The constant name and the wire string differ: pages send backAuth, which JsBridge posts as
     * event 19.
     */
    static final String WEB_FINISH = "backAuth";      //返回授权
    static final String PRE_DOWNLOAD_SHARE_IMAGE = "preDownloadShareImage"; //预下载分享图
    static final String LOAD_PDF = "loadPdfUrl";//加载pdf文件
    static final String ADD_SELF_FUND = "addSelfFund"; //添加自营基金关注
    static final String DELETE_SELF_FUND = "deleteSelfFund";//删除自营基金关注
    static final String RECORD_SUPER_VISION = "recordSupervision";//合规数据上报
    static final String CALL_MARKET = "callMarket";//跳转应用市场
    static final String CALL_NOTICE_DIALOG = "callSystemPopup";//系统弹窗
    /**
     * Lower-case onscroll must match the page's spelling exactly; onScroll would fall to the
     * switch's default.
     */
    static final String NATIVE_ON_SCROLL = "onscroll";//h5 滚动事件
    static final String CALL_FINISH_WEBPAGE="finishWebPage";//关闭网页

    static final String NATIVE_ON_HASH_CHANGE = "onHashChange"; // hash变化

}
