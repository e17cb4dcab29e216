package com.baidu.finance.api;

import com.baidu.finance.common.login.LoginHelper;

/**
 * The sign-in cookie that the legacy web pages get, as the app's requests carry it.
 */
public class ApiCookies {

    public static String getCookie() {
        return "BDUSS=" + LoginHelper.getBduss();
    }
}
