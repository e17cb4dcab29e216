/*
 * Holds a rate query result as an integer status, a message and a list of RateInfo entries.
 * RateInfo has the same string fields as HistoryRateInfo, but it is a static nested class with no
 * toString.
 */
package com.baidu.finance.model;

import java.util.List;

/**
 * 
 * 今日收益
 *
 */
public class ProductRateQuery {
    public static class RateInfo {
        public String item_id;
        public String release_time;// 日期
        public String yield_ten_thousands;// 万份收益
        public String yield_seven_days;// 近7天收益。
        public String yield_thirty_days;// 近1月收益。
        public String yield_this_year;// 今年以来收益。
        public String yield_from_agreement;
    }

    public int ret;
    public String ret_msg;
    public List<RateInfo> ret_info;
}
