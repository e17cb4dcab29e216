/*
 * Holds a return code and message, sql_found_rows, and the bonus_detail_list rows, each a
 * RedEvenlopeDetailInfo.
 */
package com.baidu.finance.model;

import java.util.List;

public class SpecifiedProjectRedEvenlopeDetail {

    public int ret; //  错误码

    public String ret_msg; //  错误信息

    public int sql_found_rows;

    public List<RedEvenlopeDetailInfo> bonus_detail_list;

    /**
     * Inner, non-static row type; every field is a string.
     */
    public class RedEvenlopeDetailInfo {

        public String create_time;

        public String tender_price;

        public String element_code;

        public String element_counts;

        public String element_name;

        public String status_desc;

        public String order_id;

        public String status;
    }
}
