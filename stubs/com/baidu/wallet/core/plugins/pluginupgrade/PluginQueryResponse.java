// Stand-in for the Baidu wallet SDK's plugin upgrade: the server's list of plugin versions.
package com.baidu.wallet.core.plugins.pluginupgrade;

public class PluginQueryResponse {

    public PluginList plugin;

    public boolean checkResponseValidity() {
        return plugin != null && plugin.data != null;
    }

    public static class PluginList {

        public PluginData[] data;
    }
}
