/*
 * String constants naming web-view plugins; each value is spelled exactly like its constant name,
 * so the keys compare as plain strings.
 */
package com.sylara.finance.common.webview.plugin.core;

public class PluginConfig {

    // 文件选择插件
    public static final String FILE_CHOOSE_PLUGIN = "FILE_CHOOSE_PLUGIN";
    // 超时页面插件
    public static final String TIMEOUT_PLUGIN = "TIMEOUT_PLUGIN";
    // 域名网络检测插件
    public static final String NETWORK_DETECTION_PLUGIN = "NETWORK_DETECTION_PLUGIN";
    // Cookie设置插件
    public static final String COOKIE_PLUGIN = "COOKIE_PLUGIN";
    // PDF插件
    public static final String JS_PDF_PLUGIN = "JS_PDF_PLUGIN";
}
