/*
 * Holds a product's daily income query: an integer status, a message and an info block. The block
 * has ft and tt strings and a list of per-day income entries.
 */
package com.baidu.finance.model;

import java.util.List;

/**
 *         产品收益详情
 */
public class ProductDailyInterset {
    public class ProductDailyIntertInfo {
        public String ft;
        public String tt;
        public List<ProductDailyIntertDetail> income_list;
    }
    
    public class ProductDailyIntertDetail {
        public String sp_income_amount;// 收益
        public String settlement_time;// 时间

        @Override
        public String toString() {
            // Prints settlement_time before sp_income_amount, under the label
            // UserDailyIntertDetail.
            return "UserDailyIntertDetail [settlement_time: " + settlement_time
                    + " sp_income_amount: " + sp_income_amount + "]";
        }

    }

    public int ret;
    public String ret_msg;
    public ProductDailyIntertInfo income_info;
}
