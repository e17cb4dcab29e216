package com.baidu.finance.cms;

import java.util.List;

/**
 * The posters of the old home page's carousel: each names its image, the product it shows and
 * what a tap opens.
 */
public class CmsHotImageConfig {

    public List<Item> items;

    public static class Item {
        public String img_name;
        public String img_url;
        public String item_id;
        public String item_name;
        public String action_type;
        public String action_data;
    }
}
