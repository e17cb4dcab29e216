package com.baidu.finance.model;

import java.util.List;

public class SpecifiedCrowdProjectTradeDetail {

    public int ret; //  错误码

    public String ret_msg; //  错误信息

    public int sql_found_rows;

    public List<CrowdTransDetailInfo> trans_detail_list;

    /**
     * trans_amount is a string. Parse it before summing or comparing amounts.
     */
    public class CrowdTransDetailInfo {

        public String package_name;

        public String buy_time;

        public String trans_amount;

        public String status_desc;

        public String order_status;

        public String order_id;
    }
}
