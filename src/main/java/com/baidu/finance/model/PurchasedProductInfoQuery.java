/*
 * Holds a purchased product list: a string status, a message and per-product asset amounts, type
 * names and limits as strings.
 */
package com.baidu.finance.model;

import java.util.List;

public class PurchasedProductInfoQuery {
    public class PurchasedProductInfo {
        public String item_id;
        public String item_name;
        public String asset_amount;
        public String biz_type_name;
        public String day_limit;
        public String single_limit;
    }

    public String ret;
    public String ret_msg;
    public List<PurchasedProductInfo> item_list;
}
