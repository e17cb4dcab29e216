// SKELETON
package com.baidu.wallet.core.plugins.pluginupgrade;

public class PluginQueryBean {
}
