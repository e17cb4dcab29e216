// SKELETON
package com.baidu.wallet.core.plugins.pluginmanager;

public class WalletPluginService {
}
