// Stand-in for the Baidu wallet SDK's plugin registry: no plugin is registered here.
package com.baidu.wallet.core.plugins.pluginmanager;

public class PluginEntryRegistry {

    private static final PluginEntryRegistry INSTANCE = new PluginEntryRegistry();

    public static PluginEntryRegistry getInstance() {
        return INSTANCE;
    }

    public void removePlugin(String pluginName) {
    }
}
