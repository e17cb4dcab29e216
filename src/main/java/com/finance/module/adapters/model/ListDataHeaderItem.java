/*
 * Plain data holder for a list header: type, title, descriptions, a link, and optional "more" text
 * with its visibility switch.
 */
package com.finance.module.adapters.model;

import java.util.List;

public class ListDataHeaderItem {
    public int type;
    public String title;
    public String desc;
    public List<String> descList;
    public String url;
    public String moreDesc;
    public boolean isShowMore;
}
