/*
 * Holds a list of share texts, each tied to an item id and an item name.
 */
package com.baidu.finance.cms;

import java.util.List;

public class CmsShareContent {
    public List<CmsShareContent.ShareContentById> contentList;

    /**
     * One share text for itemId.
     */
    public static class ShareContentById {
        public String itemId;
        public String itemName;
        public String content;
    }
}
