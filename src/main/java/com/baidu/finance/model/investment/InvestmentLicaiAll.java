package com.baidu.finance.model.investment;

import com.baidu.finance.model.HomeDataModel;

import java.util.List;

/**
 * model for investment: licai
 *
 * picked from HomeDataModel
 */

public class InvestmentLicaiAll extends InvestmentAll {
    /**
     * Column layout reused from the home model. It is null when the JSON has no columns.
     */
    private List<HomeDataModel.IndexInfoBean.ColumnsBean> columns;

    public List<HomeDataModel.IndexInfoBean.ColumnsBean> getColumns() {
        return columns;
    }

    public void setColumns(List<HomeDataModel.IndexInfoBean.ColumnsBean> columns) {
        this.columns = columns;
    }
}
