package com.baidu.finance.common.webviewx;

import com.sylara.finance.app.component.web.WebSecurityHelper;

import baidu.finance.widget.comino.CominoPlugin;

/**
 * Which hosts the container loads: those the app's web security check accepts.
 */
public class UrlRoutePlugin extends CominoPlugin {

    public static boolean isHostAllowed(String host) {
        return WebSecurityHelper.isHostVerify(host);
    }
}
