package com.baidu.finance.cms;

/**
 * One share text for itemId; owner is fixed at construction.
 */
public class CmsShareContent$ShareContentById {
    public String itemId;
    public String itemName;
    public String content;
    final CmsShareContent owner;

    public CmsShareContent$ShareContentById(CmsShareContent owner) {
        this.owner = owner;
    }
}
