// Stand-in for the Baidu wallet SDK's pay-code settings: the help page on the wallet host.
package com.baidu.wallet.scancode;

import android.content.Context;

import com.baidu.wallet.core.domain.DomainConfig;

public class ScanCodeConfig {

    public static String getHelpUrl(Context context) {
        return DomainConfig.getInstance().getAppPayHost() + "/scancode/help";
    }
}
