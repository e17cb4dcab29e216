/*
 * Contact name and mobile for a CrowdInterestRecord, with a final link back to the owning record.
 */
package com.baidu.finance.model;

public class CrowdInterestRecordContractInfo {
    final CrowdInterestRecord owner;
    public CrowdInterestRecordContractInfo(CrowdInterestRecord owner) {
        this.owner = owner;
    }
    public String name;
    public String mobile;
}
