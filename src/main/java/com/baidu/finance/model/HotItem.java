/*
 * Holds a hot product list response: an integer status, a message and a list of Item entries. Item
 * is a static nested class, so an Item can be created without a HotItem.
 */
package com.baidu.finance.model;

import java.util.List;

/**
 *         热门产品列表
 */
public class HotItem {
    public static class Item {
        public String summary;
        public String item_id;
        public String item_name;
        public long item_type;
        public String item_unit;
        public String item_flag;

        @Override
        public String toString() {
            // Prints all six Item fields, with id first and summary third.
            return "id:" + item_id + ", " + "name:" + item_name + ", " + "summary:" + summary + ", " + "type:"
                    + item_type + ", " + "unit:" + item_unit + ", " + "flag:" + item_flag;
        }
    }

    public int ret;
    public String ret_msg;
    public List<Item> ret_info;
}
