// Stand-in for the Baidu wallet SDK's plugin upgrade: the steps a plugin load or upgrade reports.
package com.baidu.wallet.core.plugins.pluginupgrade;

public enum PluginGradeEventStatusEnum {
    ONINITCONDITION,
    ONDOWNLOADSTART,
    ONDOWNLOADONGOING,
    ONDOWNLOADFAILURE,
    ONLOADONGOING,
    ONLOADSUCCESS,
    ONLOADFAILURE
}
