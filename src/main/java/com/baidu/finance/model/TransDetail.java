/*
 * Holds a transaction-list answer: a return code and message wrap ret_info, which carries ft, tt,
 * pn, ps, the sql_found_rows count and the arr_sql_rows entries.
 */
package com.baidu.finance.model;

import java.util.List;

public class TransDetail {

    public int ret; //  错误码

    public String ret_msg; //  错误信息

    public retinfo ret_info;

    /**
     * Inner classes nest two levels deep, so each Transactiondetail needs a retinfo instance,
     * which in turn needs a TransDetail.
     */
    public class retinfo {
        public String ft;

        public String tt;

        public long pn;

        public long ps;

        public long sql_found_rows;

        public List<Transactiondetail> arr_sql_rows;

        /**
         * Returns a fixed label and none of the fields.
         */
        @Override
        public String toString() {
            return "TradeDetailResponse";
        }

        public class Transactiondetail {

            public String trans_id_ext;

            public String confirm_time;

            public String effective_date;

            public String state;

            public String income_amount;

            public String expire_date;

            public String trans_amount;

            /**
             * trans_type is the one numeric row field; the amounts and dates stay strings.
             */
            public long trans_type;

            public String memo;

            public String state_code;

            public String income;

            public String goods_channel_id;

            public String bfb_income;

            public String download_policy;

            public String hx_income;

            public String bank_name;

            public String create_time;

            public String state_detail;

            public String confirm_time_prefix;

            @Override
            public String toString() {
                return "TradeDetailResponse: income_amount : " + income_amount;
            }

        }

    }

}
