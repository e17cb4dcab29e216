/*
 * Delivery name, mobile and address for one CrowdInterestRecord, keeping a final link back to that
 * record.
 */
package com.baidu.finance.model;

public class CrowdInterestRecordReceiverAddressInfo {
    final CrowdInterestRecord owner;
    public CrowdInterestRecordReceiverAddressInfo(CrowdInterestRecord owner) {
        this.owner = owner;
    }
    public String name;
    public String mobile;
    public String address;
}
