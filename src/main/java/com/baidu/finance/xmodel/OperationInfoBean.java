/*
 * Holds one operations section's display data as plain mutable fields: a numeric section type,
 * title and description text, a show-more flag with its link and label, two tracking identifiers,
 * and two lists, one of ColumnBannerBean banners and one of TemplateModel entries. Each getter
 * returns the field exactly as last set, with no defaults or checks, so unset strings and lists
 * stay null. SectionBean's constructor reads sectionType and columnList from an instance of this
 * class.
 */
package com.baidu.finance.xmodel;

import java.util.List;

/**
 * 运营栏目信息模型
 */

public class OperationInfoBean {
    private int sectionType;
    /**
     * orderNo and projectNum are kept as strings here, whereas SectionBean holds projectNum as an
     * int.
     */
    private String orderNo;
    private String projectNum;
    private String sectionTitle;
    private String sectionDesc;
    private boolean showMore;
    private String moreUrl;
    private String moreDesc;
    private String mtjEventId;
    private String strategyId;
    private List<ColumnBannerBean> banners;
    private List<TemplateModel> columnList;


    /**
     * Returns the stored list itself, so changes a caller makes through it are seen by every other
     * holder of this bean; null until setBannners is called.
     */
    public List<ColumnBannerBean> getBanners() {
        return banners;
    }

    /**
     * Code that calls or looks up this setter by name must use the spelling setBannners, which
     * differs from the getter name getBanners.
     */
    public void setBannners(List<ColumnBannerBean> banners) {
        this.banners = banners;
    }

    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public List<TemplateModel> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<TemplateModel> columnList) {
        this.columnList = columnList;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getProjectNum() {
        return projectNum;
    }

    public void setProjectNum(String projectNum) {
        this.projectNum = projectNum;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public String getSectionDesc() {
        return sectionDesc;
    }

    public void setSectionDesc(String sectionDesc) {
        this.sectionDesc = sectionDesc;
    }

    /**
     * showMore defaults to false, and moreUrl and moreDesc are stored independently of it, so they
     * can be set while the flag stays false.
     */
    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public String getMoreDesc() {
        return moreDesc;
    }

    public void setMoreDesc(String moreDesc) {
        this.moreDesc = moreDesc;
    }

    public String getMtjEventId() {
        return mtjEventId;
    }

    public void setMtjEventId(String mtjEventId) {
        this.mtjEventId = mtjEventId;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }
}
