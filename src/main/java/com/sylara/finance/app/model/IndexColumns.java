/*
 * Extends SectionBean with two more SectionBean lists, hotArea and columnTabList, plus an int
 * columnTabListType; all are stored values that stay null, or 0 for the int, until their setters
 * run.
 */
package com.sylara.finance.app.model;

import java.util.List;

public class IndexColumns extends SectionBean {

    private List<SectionBean> hotArea;
    private List<SectionBean> columnTabList;
    private int columnTabListType;

    public List<SectionBean> getHotArea() {
        return hotArea;
    }

    public void setHotArea(List<SectionBean> hotArea) {
        this.hotArea = hotArea;
    }

    public int getColumnTabListType() {
        return columnTabListType;
    }

    public void setColumnTabListType(int columnTabListType) {
        this.columnTabListType = columnTabListType;
    }

    public List<SectionBean> getColumnTabList() {
        return columnTabList;
    }

    public void setColumnTabList(List<SectionBean> columnTabList) {
        this.columnTabList = columnTabList;
    }

}
