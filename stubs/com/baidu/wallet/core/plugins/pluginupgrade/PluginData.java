// Stand-in for the Baidu wallet SDK's plugin upgrade: what is known of one plugin's newest version.
package com.baidu.wallet.core.plugins.pluginupgrade;

public class PluginData {

    public String key;
    public String name;
    public String version;
    public String url;
    public String info;
    public String update;
    public String size;
    public String icon_url;
    public long pluginDownloadId = -1;
}
