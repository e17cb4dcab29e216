/*
 * Deep links that open a login-required in-app web page, with the target page URL encoded into a
 * single query parameter.
 */
package com.sylara.finance.app.common;

import java.net.URLEncoder;

public class WebUrls {

    public final static String webAppUrl = "bdlicai://finance/web?needLogin=true&WEB_URL_KEY=" + URLEncoder.encode(PageUrls.authUrl);
    public final static String webAppUrlWithRoute = "bdlicai://finance/web?needLogin=true&WEB_URL_KEY=" + URLEncoder.encode(ResourceUrls.bindCardUrl);

}
