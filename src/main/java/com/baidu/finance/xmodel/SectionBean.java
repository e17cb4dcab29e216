/*
 * Describes one display section: its id, numeric type and order, a project count, a title with a
 * single description and a list of description lines, show-more settings, two tracking
 * identifiers, banners, a list of TemplateModel entries, and an optional nested OperationInfoBean.
 * Every accessor stores or returns its field as given, without checks. A section can be built
 * empty, or seeded from an OperationInfoBean. In the seeded case only sectionType and columnList
 * are taken over, and every other field stays at its default.
 */
package com.baidu.finance.xmodel;

import java.util.List;

/**
 * 显示区域的模型
 */
public class SectionBean
{
    /**
     * Two int constants, 0 and 1. No method in this class compares moreType or any other field
     * against them.
     */
    public static final int TYPE_MORE = 0;
    public static final int TYPE_REFRESH = 1;
    private String sectionId;
    private int sectionType;
    private String orderNo;
    /**
     * Held as an int, unlike the String projectNum in OperationInfoBean, and the seeding
     * constructor leaves it at 0.
     */
    private int projectNum;
    private String sectionTitle;
    private String sectionDesc;
    private boolean showMore;
    private String moreUrl;
    private String moreDesc;
    private String mtjEventId;
    private String strategyId;
    private int moreType;
    private List<ColumnBannerBean> banners;
    private List<TemplateModel> columnList;
    /**
     * A nested OperationInfoBean set only through its setter; the seeding constructor does not
     * store its argument here.
     */
    private OperationInfoBean operateRecommendInfo;
    /**
     * Kept alongside sectionDesc. The two are set independently, and nothing here keeps them in
     * step.
     */
    private List<String> sectionDescList;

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

    public SectionBean() {
    }

    /**
     * With a null argument every field stays at its default: sectionType 0, lists null. Otherwise
     * columnList becomes the very list object the source holds, so adding an item through either
     * bean shows up in both.
     */
    public SectionBean(OperationInfoBean operationInfoBean) {
        if (operationInfoBean != null) {
            setSectionType(operationInfoBean.getSectionType());
            setColumnList(operationInfoBean.getColumnList());
        }
    }
}
