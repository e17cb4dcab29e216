/*
 * Shared constants for the WebView screens: the JavaScript interface name, error titles and
 * descriptions, and the URL marker for an H5 error page.
 */
package com.baidu.finance.common.webview.common;

/**
 * webView常量
 */
public class WebConst {


    //js call native对象名
    public static final String JS_CALL_NAME = "AndroidDXM";


    //错误提示
    public static final String[] ERROR_TIP_TITLE = {"链接可能存在风险，请返回","页面加载出错","证书校验失败","网络不给力，请检查您的网络","页面访问人数过多"};//错误提示
    public static final String[] ERROR_TIP_DESC = {"链接为第三方提供，可能存在风险，建议不要继续访问","","","网络连接中断、网络信号弱或路由器故障","请保持网络通畅，稍后再试"};


    //H5页面加载出错
    public static final String H5_ERROR_TAG = "#error";
}
