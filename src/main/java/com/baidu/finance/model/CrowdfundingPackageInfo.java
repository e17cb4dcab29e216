/*
 * Holds one crowdfunding package's details as strings, linked to its owning CrowdfundingInfo, and
 * renders them as one bracketed text.
 */
package com.baidu.finance.model;

public class CrowdfundingPackageInfo {

    // Inner reference
    final CrowdfundingInfo owner;
    /**
     * No no-argument constructor exists, so each package needs its owning CrowdfundingInfo; the
     * owner field is final and package-private.
     */
    public CrowdfundingPackageInfo(CrowdfundingInfo owner) {
        this.owner = owner;
    }

    public String package_code;
    public String package_name;
    public String package_brief;
    public String package_desc;
    public String package_type;
    public String package_tab;
    public String rank_type;
    public String single_limit;
    public String package_status;
    public String tender_price;
    public String buyer_counts;
    public String total_counts;
    public String remain_counts;
    public String need_address;
    public String need_mobile;
    public String extra_fee;

    /**
     * Lists every field except need_address and need_mobile, in declaration order, wrapped in
     * brackets. For example, a tender_price of "100" appears as ",tender_price: 100", and null
     * fields print as null.
     */
    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append("[package_code: " + this.package_code
                + ",package_name: " + this.package_name
                + ",package_brief: " + this.package_brief
                + ",package_desc" + this.package_desc
                + ",package_type: " + this.package_type
                + ",package_tab: " + this.package_tab
                + ",rank_type: " + this.rank_type
                + ",single_limit: " + this.single_limit
                + ",package_status: " + this.package_status
                + ",tender_price: " + this.tender_price
                + ",buyer_counts: " + this.buyer_counts
                + ",total_counts: " + this.total_counts
                + ",remain_counts: " + this.remain_counts
                + ",extra_fee: " + this.extra_fee
                + "]");
        return sb.toString();
    }
}
