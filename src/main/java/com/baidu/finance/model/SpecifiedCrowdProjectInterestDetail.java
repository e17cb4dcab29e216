/*
 * Holds one page of an income-detail answer: a return code and message, sql_found_rows, and the
 * rows of income_detail_list, each a CrowdInterestDetailInfo.
 */
package com.baidu.finance.model;

import java.util.List;

public class SpecifiedCrowdProjectInterestDetail {

    public int ret; //  错误码

    public String ret_msg; //  错误信息

    public int sql_found_rows;

    public List<CrowdInterestDetailInfo> income_detail_list;

    /**
     * Inner, non-static row type; element_type is an int, while the other fields stay strings.
     */
    public class CrowdInterestDetailInfo {

        public String create_time;

        public String bank_name;

        public String tender_price;

        public int element_type;

        public String element_code;

        public String url;

        public String element_counts;

        public String element_name;

        public String status_desc;

        public String order_id;

        public String status;
    }
}
