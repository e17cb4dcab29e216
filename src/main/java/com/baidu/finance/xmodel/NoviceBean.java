/*
 * Holds one column of novice offers: a name, an introduction text and a list of NoviceListBean
 * items, each exposed through plain getters and setters. Every getter is marked @Nullable, and
 * each field stays null until its setter runs.
 */
package com.baidu.finance.xmodel;

import android.support.annotation.Nullable;

import java.util.List;

public class NoviceBean {
    private String columnName;
    private String columnIntroduce;
    private List<NoviceListBean> noviceList;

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
    public List<NoviceListBean> getNoviceList() {
        return noviceList;
    }

    public void setNoviceList(List<NoviceListBean> noviceList) {
        this.noviceList = noviceList;
    }
}
