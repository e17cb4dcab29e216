/*
 * Holds a daily-income answer: a return code and message plus total_income_info, whose
 * total_income_list holds one settlement_time and amount pair per entry.
 */
package com.baidu.finance.model;

import java.util.List;

/**
 * 获取每日收益
 */

public class UserDailyInterset {

    public int ret; // 错误码

    public String ret_msg; // 错误信息

    public UserDailyIntertInfo total_income_info;

    /**
     * Both inner classes are non-static siblings, each tied to an enclosing UserDailyInterset.
     */
    public class UserDailyIntertInfo {
        public List<UserDailyIntertDetail> total_income_list;
    }

    public class UserDailyIntertDetail {
        public String settlement_time;

        public String total_income_amount;

        @Override
        public String toString() {
            return "UserDailyIntertDetail [settlement_time: " + settlement_time
                + " total_income_amount: " + total_income_amount + "]";
        }

    }

}
