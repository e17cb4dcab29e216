/*
 * Investment data whose content is a list of column beans behind accessors; the base fromJson
 * builds it when given CACHE_KEY_INVESTMENT_LICAI.
 */
package com.baidu.finance.model.investment;

import com.sylara.finance.app.model.ColumnsBean;

import java.util.List;

/**
 * model for investment: licai
 *
 * picked from HomeDataModel
 */

public class InvestmentLicaiAll extends InvestmentAll {
    private List<ColumnsBean> columns;

    public List<ColumnsBean> getColumns() {
        return columns;
    }

    public void setColumns(List<ColumnsBean> columns) {
        this.columns = columns;
    }
}
