/*
 * Holds a three-level catalog with a status code and message: business types, each grouping typed
 * items, each of which lists item ids and names. Every level is Serializable with a fixed
 * serialVersionUID, so a whole catalog can go through Java serialization as long as the list
 * objects used are serializable too.
 */
package com.baidu.finance.model;

import java.util.List;
import java.io.Serializable;

public class BankCardQueryBizType {

    public String ret;
    public String ret_msg;
    public List<BankCardQueryBizType.BizType> biz_type_list;

    public static class BizType implements Serializable {
        /**
         * Each nested class sets its own serialVersionUID of 1, so an incompatible field change at
         * any level needs its value revisited.
         */
        private static final long serialVersionUID = 1L;
        public String sp_id; // eg: FUND
        public String biz_type_name; // eg: 基金
        public String items_profile; // eg: 本业务包括…
        public List<BankCardQueryBizType.BizType.TypedItem> typed_item_list;


        /**
         * Items grouped under one type_name.
         */
        public static class TypedItem implements Serializable {
            private static final long serialVersionUID = 1L;
            public String type_name; // eg: 货币基金
            public List<BankCardQueryBizType.BizType.TypedItem.ItemInfo> item_list;


            /**
             * Id and name of one item under a type.
             */
            public static class ItemInfo implements Serializable {
                private static final long serialVersionUID = 1L;
                public String item_id;
                public String item_name;
            }
        }
    }
}
