/*
 * Describes one home-screen module: its type, name and intro, the ColumnListBean items and
 * ColumnBannerBean banners it shows, a "view more" flag with its H5 link, an order number and an
 * mtjeventId. The class only stores and returns these values. @Nullable marks the fields and
 * getters that may hold null; it is an Android lint hint with no runtime check.
 */
package com.sylara.finance.app.model;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * 首页 新增模块
 */
public class ColumnsBean {
    private int columnType;//	模块类型
    @Nullable
    private String columnName;//	模块名称
    @Nullable
    private String columnIntroduce;//	模块描述
    @Nullable
    private List<ColumnListBean> columnList;//模块下项目列表
    private boolean isShowMore; //是否显示查看更多文案 true false
    @Nullable
    private String isMoreUrl; //查看更多点击跳转H5 String url
    /**
     * orderNo is stored as given; this class neither sorts modules by it nor checks for duplicate
     * values.
     */
    private int orderNo;
    @Nullable
    private List<ColumnBannerBean> banners;
    private String mtjeventId;

    public int getColumnType() {
        return columnType;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    @Nullable
    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    @Nullable
    public String getColumnIntroduce() {
        return columnIntroduce;
    }

    public void setColumnIntroduce(String columnIntroduce) {
        this.columnIntroduce = columnIntroduce;
    }

    @Nullable
    public List<ColumnListBean> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<ColumnListBean> columnList) {
        this.columnList = columnList;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    @Nullable
    public String getIsMoreUrl() {
        return isMoreUrl;
    }

    public void setIsMoreUrl(@Nullable String isMoreUrl) {
        this.isMoreUrl = isMoreUrl;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    @Nullable
    public List<ColumnBannerBean> getBanners() {
        return banners;
    }

    public void setBanners(@Nullable List<ColumnBannerBean> banners) {
        this.banners = banners;
    }

    public String getMtjeventId() {
        return mtjeventId;
    }

    public void setMtjeventId(String mtjeventId) {
        this.mtjeventId = mtjeventId;
    }
}
