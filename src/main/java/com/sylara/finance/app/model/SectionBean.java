/*
 * Describes one content section: a title and descriptions, a column template list, banners,
 * settings for a "more" link, an optional recommendation block and a sold-out flag. It is either
 * created empty and filled through setters, or seeded from an OperationInfoBean, which supplies
 * only the section type, column list, show-more flag, more type and project number. Setters store
 * the references they are given and getters return them, so lists handed in or out are shared with
 * the caller.
 */
package com.sylara.finance.app.model;

import java.util.List;

public class SectionBean {
    /**
     * Two int codes, 0 and 1; an unset moreType defaults to 0, the same value as TYPE_MORE.
     */
    public final static int TYPE_MORE = 0;
    public final static int TYPE_REFRESH = 1;

    private String sectionTitle;
    private String sectionDesc;

    /**
     * Deprecated, yet the OperationInfoBean constructor still copies it, so removing the field
     * also changes what that constructor transfers.
     */
    @Deprecated
    private int    sectionType;
    private String moreDesc;
    private int    moreType;
    private int    projectNum;
    /**
     * Kept as a String, so sorting sections by comparing it directly orders text, not numbers:
     * "10" comes before "9".
     */
    private String orderNo;//排序号

    private String sectionId;
    private String strategyId;
    private String rushTime;//秒杀时间

    /**
     * Defaults to false, and the OperationInfoBean constructor overwrites it from isShowMore only
     * when the bean passed in is non-null.
     */
    private boolean showMore;
    private String moreUrl;
    private String mtjEventId;

    private String sectionDescImg;
    private List<String> sectionDescList;

    /**
     * Null until set; getColumnList returns this same reference, so a caller that edits the list
     * edits this section's columns.
     */
    private List<TemplateModel> columnList;

    private List<ColumnBannerBean> banners;

    //智能推荐
    private OperationInfoBean operateRecommendInfo;

    private boolean allSoldOut;//全部产品售罄

    public SectionBean() {
    }

    /**
     * A null operationInfo is allowed and leaves every field at its default (null, 0 or false),
     * the same as the no-argument constructor. Title, ids, URLs, banners and operateRecommendInfo
     * are never copied here and must be set afterwards if needed.
     */
    public SectionBean(OperationInfoBean operationInfo) {
        if (operationInfo != null) {
            setSectionType(operationInfo.getSectionType());
            setColumnList(operationInfo.getColumnList());
            setShowMore(operationInfo.isShowMore());
            setMoreType(operationInfo.getMoreType());
            setProjectNum(operationInfo.getProjectNum());
        }
    }

    public OperationInfoBean getOperateRecommendInfo() {
        return operateRecommendInfo;
    }

    public void setOperateRecommendInfo(OperationInfoBean operateRecommendInfo) {
        this.operateRecommendInfo = operateRecommendInfo;
    }

    public List<ColumnBannerBean> getBanners() {
        return banners;
    }

    public void setBannners(List<ColumnBannerBean> banners) {
        this.banners = banners;
    }

    @Deprecated
    public int getSectionType() {
        return sectionType;
    }

    @Deprecated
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

    public String getSectionDescImg() {
        return sectionDescImg;
    }

    public List<String> getSectionDescList() {
        return sectionDescList;
    }

    public void setSectionDescList(List<String> sectionDescList) {
        this.sectionDescList = sectionDescList;
    }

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

    public int getMoreType() {
        return moreType;
    }

    public void setMoreType(int moreType) {
        this.moreType = moreType;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getRushTime() {
        return rushTime;
    }

    public void setRushTime(String rushTime) {
        this.rushTime = rushTime;
    }

    public boolean isAllSoldOut() {
        return allSoldOut;
    }

    public void setAllSoldOut(boolean allSoldOut) {
        this.allSoldOut = allSoldOut;
    }
}
