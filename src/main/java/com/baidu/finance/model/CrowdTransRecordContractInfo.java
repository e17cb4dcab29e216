/*
 * Contact name and mobile for one CrowdTransRecord, keeping a final link back to it.
 */
package com.baidu.finance.model;

public class CrowdTransRecordContractInfo {

    final CrowdTransRecord owner;

    public CrowdTransRecordContractInfo(CrowdTransRecord owner) {
        this.owner = owner;
    }
    public String name;
    public String mobile;
}
