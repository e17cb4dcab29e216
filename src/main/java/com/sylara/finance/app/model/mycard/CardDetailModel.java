/*
 * Lists under item_list one entry for each product bought with the card. Field and getter names
 * keep the response's snake_case, and every limit stays a String as sent.
 */
package com.sylara.finance.app.model.mycard;

import com.sylara.finance.app.model.base.BaseModel;

import java.util.List;

/**
 * The products bought with one bank card, with the card's limits for each.
 */
public class CardDetailModel extends BaseModel {

    private List<PurchasedProductInfo> item_list;

    public List<PurchasedProductInfo> getItem_list() {
        return item_list;
    }

    public static class PurchasedProductInfo {
        private String sp_id;
        private String biz_type_name;
        /**
         * Both limits are text, not numbers, so any comparison or arithmetic on them needs parsing
         * first.
         */
        private String single_limit;
        private String day_limit;
        private String product_dec;

        public String getSp_id() {
            return sp_id;
        }

        public String getBiz_type_name() {
            return biz_type_name;
        }

        public String getSingle_limit() {
            return single_limit;
        }

        public String getDay_limit() {
            return day_limit;
        }

        public String getProduct_dec() {
            return product_dec;
        }
    }
}
