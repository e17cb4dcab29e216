/*
 * Holds one listing column: a type code, name, introduction, a list of ColumnListBean rows,
 * optional banners, a "more" link with its flag, an order number and an event id. Nullable fields
 * start as null and stay that way unless set, so callers must check them. The class itself never
 * sorts, filters or validates.
 */
package com.baidu.finance.xmodel;

import android.support.annotation.Nullable;

import java.util.List;

public class ColumnsBean
{
    private int columnType;
    @Nullable
    private String columnName;
    @Nullable
    private String columnIntroduce;
    @Nullable
    private List<ColumnListBean> columnList;
    private boolean isShowMore;
    @Nullable
    private String isMoreUrl;
    /**
     * Stored only; nothing in this class orders columns by it.
     */
    private int orderNo;

    @Nullable
    private List<ColumnBannerBean> banners;
    /**
     * Has no nullness annotation, but like the other reference fields it is null until set.
     */
    private String mtjeventId;

    public int getColumnType() { return columnType; }

    public void setColumnType(int columnType) { this.columnType = columnType; }

    @Nullable
    public String getColumnName() { return columnName; }

    public void setColumnName(String columnName) { this.columnName = columnName; }

    @Nullable
    public String getColumnIntroduce() { return columnIntroduce; }

    public void setColumnIntroduce(String columnIntroduce) { this.columnIntroduce = columnIntroduce; }

    @Nullable
    public List<ColumnListBean> getColumnList() { return columnList; }

    public void setColumnList(List<ColumnListBean> columnList) { this.columnList = columnList; }

    /**
     * The flag and isMoreUrl are set independently, so the flag can be true while the URL is still
     * null.
     */
    public boolean isShowMore() { return isShowMore; }

    public void setShowMore(boolean showMore) { isShowMore = showMore; }

    @Nullable
    public String getIsMoreUrl() { return isMoreUrl; }

    public void setIsMoreUrl(@Nullable String isMoreUrl) { this.isMoreUrl = isMoreUrl; }

    public int getOrderNo() { return orderNo; }

    public void setOrderNo(int orderNo) { this.orderNo = orderNo; }

    @Nullable
    public List<ColumnBannerBean> getBanners()
    {
        return banners;
    }

    public void setBanners(@Nullable List<ColumnBannerBean> banners)
    {
        this.banners = banners;
    }

    public String getMtjeventId() { return mtjeventId; }

    public void setMtjeventId(String mtjeventId) { this.mtjeventId = mtjeventId; }
}
