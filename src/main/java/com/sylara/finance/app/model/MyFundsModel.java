/*
 * Bundles a nav date with two fund lists, selectedFunds of MyFundsBean and popularFunds of
 * PopularFundBean, on a BaseModel subclass; the lists stay null until set.
 */
package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;

import java.util.List;

public class MyFundsModel extends BaseModel {
    private String navDate;
    /**
     * Explicitly false by default; only setFromDb changes it, and nothing in this class reads it
     * to decide anything.
     */
    private boolean fromDb = false;
    private List<MyFundsBean> selectedFunds;
    private List<PopularFundBean> popularFunds;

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
