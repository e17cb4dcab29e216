package com.baidu.finance.model;

/**
 * Detail of one consumer-finance crowdfunding project (v2). Amounts, counts and flags are strings
 * as the server sends them.
 */
public class CrowdFinancingDetailInfo {

    public int ret;
    public String ret_msg;
    public ProductDetailInfo project_info;

    public static class ProductDetailInfo {
        public String project_code;
        public String project_name;
        public String package_code;
        public String pic_url;
        public String praise_count;
        public String element_count;
        public String estimated_rate_of_yield;
        public String project_cycle;
        public String project_progress;
        public String target_amount;
        public String sold_amount;
        public String buyer_counts;
        public String remain_days;
        // 距众筹开始的秒数
        public String arrive_time;
        // 0 未开始，1 众筹中，3/4/6 已结束，5 可抢购专享商品
        public String project_status;
        public String project_status_desc;
        public String button_label;
        public String support_enable;
        public String is_hot;
        public String detail_url;
    }
}
