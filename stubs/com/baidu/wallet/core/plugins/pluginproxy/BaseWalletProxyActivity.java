// SKELETON
package com.baidu.wallet.core.plugins.pluginproxy;

public class BaseWalletProxyActivity {
}
