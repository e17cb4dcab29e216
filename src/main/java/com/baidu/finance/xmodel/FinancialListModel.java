/*
 * Page model for a financial product list: a title, a description, banner items and a list of
 * FinancialListBean columns. toColumnListBean hands the columns out under their ColumnListBean
 * supertype, for code that works with that type.
 */
package com.baidu.finance.xmodel;

import com.sylara.finance.app.model.ColumnListBean;
import com.sylara.finance.app.model.base.BaseModel;
import com.sylara.finance.widget.banner.FNBanner;

import java.util.ArrayList;
import java.util.List;

public class FinancialListModel extends BaseModel {
    /**
     * 标题
     */
    private String title;
    /**
     * 描述
     */
    private String desc;
    /**
     * 轮播图列表
     */
    private List<FNBanner.BannerItem> banners;

    /**
     * 列表
     */
    private List<FinancialListBean> columnList;

    /**
     * Builds a new ArrayList that holds the same non-null bean objects, not copies. For example,
     * [a, null, b] gives [a, b], and an empty columnList gives an empty list. A null columnList
     * gives null, so callers must check for null. Changing the returned list does not change
     * columnList.
     */
    public List<ColumnListBean> toColumnListBean() {
        List<ColumnListBean> columnListBeen = new ArrayList<>();
        if (columnList == null) {
            columnListBeen = null;
        } else {
            for (FinancialListBean bean : columnList) {
                if (bean == null) {
                    continue;
                }
                columnListBeen.add(bean);
            }
        }
        return columnListBeen;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<FNBanner.BannerItem> getBanners() {
        return banners;
    }

    public void setBanners(List<FNBanner.BannerItem> banners) {
        this.banners = banners;
    }

    public List<FinancialListBean> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<FinancialListBean> columnList) {
        this.columnList = columnList;
    }
}
