// Stand-in for the Baidu wallet SDK's plugin upgrade: an event about one plugin's load or upgrade.
package com.baidu.wallet.core.plugins.pluginupgrade;

import com.baidu.apollon.downloadmanager.DownloadEvent;

public class PluginEvent {

    public String pluginName;
    public PluginGradeEventStatusEnum status;
    public boolean forceUpgrade;
    public boolean showUpgradeInfoDialog;
    public DownloadEvent itemInfo;
}
