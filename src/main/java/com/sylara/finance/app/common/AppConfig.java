package com.sylara.finance.app.common;

/**
 * Switches of app features that the code reads at run time.
 */
public class AppConfig {

    // 网页加载超时检测
    public static boolean enableWebTimeout = true;
}
