/*
 * Holds an income detail response: an integer status, a message and a paged block. That block has
 * pn, ps, a found-rows count, tt and ft strings, and a list of detail rows whose amounts are
 * strings.
 */
package com.baidu.finance.model;

import java.util.List;

/**
 * 
 *         收益详情
 */

public class IncomeDetail {
    public class retinfo {
        public class detail {
            public String goods_channel_id;
            public String amount;
            public String total_sp_income_amount;
            public String log_time;
        }

        public long pn;
        public long ps;
        public long sql_found_rows;
        public String tt;
        public String ft;
        public List<detail> arr_sql_rows;

        @Override
        public String toString() {
            // Returns a fixed label only, so no paging or row values show up in logs.
            return "IncomeDetailResponse []";
        }

    }

    public int ret;
    public String ret_msg;
    public retinfo ret_info;
}
