/*
 * Describes one operations section for display. It holds a section type, title and description, an
 * order number, a project count, a banner list or TemplateModel column list, and an optional
 * "more" entry made of a flag, a type, a URL and a description. Each field is set on its own
 * through a setter and read back unchanged, and nothing here checks which list goes with which
 * section type. With no equals or hashCode, two sections compare by identity.
 */
package com.sylara.finance.app.model;

import java.util.List;

public class OperationInfoBean {

    private List<ColumnBannerBean> banners;

    /**
     * sectionType, projectNum and moreType default to 0 and showMore to false when they are never
     * set, so 0 must be read as "not provided" or as a real code by the caller.
     */
    private int sectionType;

    /**
     * banners and columnList are separate lists and either may be null. Their getters return the
     * reference that was stored, without copying, so changes made through it show up here.
     */
    private List<TemplateModel> columnList;

    private String orderNo;
    private int projectNum;
    private String sectionTitle;
    private String sectionDesc;

    /**
     * showMore, moreType, moreUrl and moreDesc are independent fields. Setting only the flag
     * leaves moreUrl and moreDesc null.
     */
    private boolean showMore;
    private int moreType;
    private String moreUrl;
    private String moreDesc;

    private String mtjEventId;

    private String strategyId;// 投资策略 ID


    public List<ColumnBannerBean> getBanners() {
        return banners;
    }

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

    public int getProjectNum() {
        return projectNum;
    }

    public void setProjectNum(int projectNum) {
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

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public int getMoreType() {
        return moreType;
    }

    public void setMoreType(int moreType) {
        this.moreType = moreType;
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
