package com.baidu.finance.model;

import java.util.List;

public class SpecifiedProjectInterestNoRedDetails {

    public int ret; //  错误码

    public String ret_msg; //  错误信息

    public int sql_found_rows;

    public List<ElementNoRedDetailInfo> element_detail_list;

    /**
     * Same shape as CrowdInterestDetailInfo minus bank_name, with the count field named counts
     * rather than element_counts.
     */
    public class ElementNoRedDetailInfo {

        public String create_time;

        public String tender_price;

        public int element_type;

        public String element_code;

        public String url;

        public String counts;

        public String element_name;

        public String status_desc;

        public String order_id;

        public String status;
    }
}
