package com.baidu.finance.cms;

/**
 * Scan switches for one app_version, all kept as plain strings.
 */
public class CmsThreatScanConfig$ThreatScanConfigItem {

    public String app_version;
    public String anti_virus;
    public String anti_tamper;
    public String anti_debug;
    public String anti_inject;
    final CmsThreatScanConfig owner;

    public CmsThreatScanConfig$ThreatScanConfigItem(CmsThreatScanConfig owner) {
        this.owner = owner;
    }
}
