/*
 * ApiModel for a user's fund list: the date of the nav data, the selected funds and the popular
 * funds, plus a fromDb flag set through setFromDb.
 */
package com.baidu.finance.xmodel;

import com.baidu.finance.api.ApiModel;

import java.util.List;

public class MyFundsModel extends ApiModel {

    /**
     * 净值数据日期
     */
    private String navDate;

    /**
     * 已选基金
     */
    private List<MyFundsBean> selectedFunds;

    /**
     * 热门基金
     */
    private List<PopularFundBean> popularFunds;

    /**
     * Not transient, unlike the cache flag in HomeDataModel, so serializers that write every field
     * include it.
     */
    private boolean fromDb = false;

    public String getNavDate() {
        return navDate;
    }

    public void setNavDate(String navDate) {
        this.navDate = navDate;
    }

    public List<MyFundsBean> getSelectedFunds() {
        return selectedFunds;
    }

    public void setSelectedFunds(List<MyFundsBean> selectedFunds) {
        this.selectedFunds = selectedFunds;
    }

    public List<PopularFundBean> getPopularFunds() {
        return popularFunds;
    }

    public void setPopularFunds(List<PopularFundBean> popularFunds) {
        this.popularFunds = popularFunds;
    }

    public boolean isFromDb() {
        return fromDb;
    }

    public void setFromDb(boolean fromDb) {
        this.fromDb = fromDb;
    }
}
