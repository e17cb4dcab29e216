/*
 * Holds one crowdfunding project's figures as strings and its packages as a list. It links back to
 * the owning CrowdfundingDetail, which must be given at construction.
 */
package com.baidu.finance.model;

import java.util.List;

public class CrowdfundingInfo {

    // Inner reference
    final CrowdfundingDetail owner;
    public CrowdfundingInfo(CrowdfundingDetail owner) {
        this.owner = owner;
    }

    public String project_name;
    public String project_brief;
    public String target_amount;
    public String sold_amount;
    public String project_progress;
    public String time_status;
    public String amount_status;
    public String purchase_counts;
    public String remain_days;
    // 套餐信息列表
    public List<CrowdfundingPackageInfo> package_info_list;

    /**
     * Builds one concatenated string of the fields, with null fields printing as null. The list
     * prints through List.toString, which calls each package's toString, so a null list prints
     * null.
     */
    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append("[project_name: " + this.project_name
                + ",project_brief: " + this.project_brief
                + ",target_amount: " + this.target_amount
                + ",sold_amount: " + this.sold_amount
                + ",project_progress: " + this.project_progress
                + ",time_status: " + this.time_status
                + ",amount_status: " + this.amount_status
                + ",purchase_counts: " + this.purchase_counts
                + ",remain_days: " + this.remain_days
                + "package_info_list" + this.package_info_list);
        return sb.toString();
    }
}
