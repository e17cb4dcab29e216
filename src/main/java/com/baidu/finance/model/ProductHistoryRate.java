/*
 * Holds one page of historical yield records for a product. Paging fields sit beside the status,
 * and each per-day rate entry keeps all its values as strings.
 */
package com.baidu.finance.model;

import java.util.List;

/**
 *         产品历史收益率
 */
public class ProductHistoryRate {
    public class HistoryRateInfo {
        public String item_id;
        public String release_time;// 日期
        public String yield_ten_thousands;// 万份收益
        public String yield_seven_days;// 近7天收益。
        public String yield_thirty_days;// 近1月收益。
        public String yield_this_year;// 今年以来收益。
        public String yield_from_agreement;
        @Override
        public String toString() {
            // Lists every record field. No space separates the yield_this_year value from the
            // yield_from_agreement label.
            return "HistoryRateInfo [item_id: " + item_id
                    + " release_time: " + release_time
                    + " yield_ten_thousands: " + yield_ten_thousands
                    + " yield_seven_days: " + yield_seven_days
                    + " yield_thirty_days: " + yield_thirty_days
                    + " yield_this_year: " + yield_this_year + "yield_from_agreement:" + yield_from_agreement + "]";
        }
    }

    public int pn;// 第几页
    public int ps;// 每页多少个记录
    /**
     * ret is an int here, so success checks compare numbers, unlike the string ret in
     * PurchaseCommit.
     */
    public int ret;
    public String ret_msg;
    public List<HistoryRateInfo> ret_info;
    public int sql_found_rows;// 产品总数。
}
