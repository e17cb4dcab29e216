/*
 * Holds a list of per-app-version entries, each giving four protection settings as strings that
 * the code here does not interpret.
 */
package com.baidu.finance.cms;

import java.util.List;

public class CmsThreatScanConfig {

    public List<CmsThreatScanConfig.ThreatScanConfigItem> threatScanConfigList;

    public static class ThreatScanConfigItem {

        public String app_version;
        public String anti_virus;
        public String anti_tamper;
        public String anti_debug;
        public String anti_inject;
    }
}
