/*
 * Tags a home entry with a public int type code; one named value is defined.
 */
package com.sylara.finance.app.model.home;

/**
 * 首页类型
 */
public class HomeMoreItem {

    public static final int MORE_NEWS_ITEM = 0x1;//新消息

    public int moreType;
}
