/*
 * Delivery name, mobile, zip code and address for one CrowdTransRecord, keeping a final link back
 * to it.
 */
package com.baidu.finance.model;

public class CrowdTransRecordReceiverAddressInfo {

    final CrowdTransRecord owner;

    public CrowdTransRecordReceiverAddressInfo(CrowdTransRecord owner) {
        this.owner = owner;
    }
    public String name;
    public String mobile;
    public String zip_code;
    public String address;
}
