package com.baidu.finance.cms;

import java.util.List;

/**
 * Threat-scan settings as a list, each entry tagged by app_version.
 */
public class CmsThreatScanConfig {

    public List<CmsThreatScanConfig$ThreatScanConfigItem> threatScanConfigList;
}
