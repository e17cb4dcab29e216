/*
 * Shared constants for the web container: permission request codes, the error-page marker and tip
 * texts, the JavaScript interface name and a size limit.
 */
package com.sylara.finance.common.webview.common;

public class WebConst {

    /**
     * 请求码
     */
    public static final int PERMISSION_JS_BRIDGE_CAMERA_RECORD = 0x100;
    public static final int PERMISSION_PICK_FROM_CAPTURE = 0x101;
    public static final int PERMISSION_PICK_FROM_GALLERY = 0x102;

    /**
     * 网页错误提示
     */
    static final String H5_ERROR_TAG = "#error";
    /**
     * Titles and descriptions are parallel arrays of five entries, read at the same index; entries
     * 1 and 2 have no description.
     */
    public static final String[] ERROR_TIP_TITLE = {"链接可能存在风险，请返回", "页面加载出错", "证书校验失败", "哎呀！网络出问题了", "哎呀！页面暂时加载失败"};
    public static final String[] ERROR_TIP_DESC = {"链接为第三方提供，可能存在风险，建议不要继续访问", "", "", "网络不给力，请检查您的网络设置", "请刷新一下，或过会再试试"};
    /**
     * Js call 名称
     */
    public static final String JS_CALL_NAME = "AndroidDXM";
    /**
     * 最大记录数
     */
    public static final int MAX_WEB_SIZE = 100;
}
